package app.touch;

import androidx.fragment.app.Fragment;

import g.o.z;

import l.q.b.h_2;

public final class ViewModelFactoryProvider extends h_2 implements l.q.a.a<z> {
    public final Fragment $this_viewModels;

    public ViewModelFactoryProvider(final Fragment $this_viewModels) {
        super(0);
        this.$this_viewModels = $this_viewModels;
    }

    @Override
    public Object b() {
        // Uses the activity's default factory, matching the activity-scoped store.
        return d.b.a.a.a.v(this.$this_viewModels, "requireActivity()", "requireActivity().defaultViewModelProviderFactory");
    }
}

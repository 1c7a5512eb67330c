package app.touch;

import androidx.fragment.app.Fragment;

import g.o.d0;

import l.q.b.h_2;

public final class ViewModelStoreProvider extends h_2 implements l.q.a.a<d0> {
    public final Fragment $this_viewModelStore;

    public ViewModelStoreProvider(final Fragment $this_viewModelStore) {
        super(0);
        this.$this_viewModelStore = $this_viewModelStore;
    }

    @Override
    public Object b() {
        // Returns the activity's view model store, so view models outlive this fragment.
        return d.b.a.a.a.w(this.$this_viewModelStore, "requireActivity()", "requireActivity().viewModelStore");
    }
}

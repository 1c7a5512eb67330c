package app.touch;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    public final Fragment $this_viewModels;

    public ViewModelFactoryProvider(final Fragment $this_viewModels) {
        super(0);
        this.$this_viewModels = $this_viewModels;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // Uses the activity's default factory, matching the activity-scoped store.
        return this.$this_viewModels.requireActivity().getDefaultViewModelProviderFactory();
    }
}

package app.touch;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements kotlin.jvm.functions.Function0<ViewModelStore> {
    public final Fragment $this_viewModelStore;

    public ViewModelStoreProvider(final Fragment $this_viewModelStore) {
        super(0);
        this.$this_viewModelStore = $this_viewModelStore;
    }

    @Override
    public ViewModelStore invoke() {
        // Returns the activity's view model store, so view models outlive this fragment.
        return this.$this_viewModelStore.requireActivity().getViewModelStore();
    }
}

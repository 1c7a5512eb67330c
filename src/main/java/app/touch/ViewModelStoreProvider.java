/*
 * Supplies the host activity's ViewModelStore, so fragments using it share the activity's view
 * model instances instead of owning their own.
 */
package app.touch;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ViewModelStoreProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        // Evaluated lazily on each call; calling it before the fragment is attached makes
        // requireActivity throw.
        return this.fragment.requireActivity().getViewModelStore();
    }
}

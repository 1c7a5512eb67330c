/*
 * Supplies a view-model factory taken from the fragment's host activity, so view models built with
 * it are scoped to the activity rather than the fragment.
 */
package app.touch;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public ViewModelFactoryProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must be invoked only after attachment.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}

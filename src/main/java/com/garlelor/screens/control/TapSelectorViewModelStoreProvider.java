/*
 * Returns the host activity's ViewModelStore when invoked, so a view model obtained with it is
 * kept in the activity's store.
 */
package com.garlelor.screens.control;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TapSelectorViewModelStoreProvider extends Lambda<ViewModelStore> implements
        Function0<ViewModelStore> {

    public final Fragment fragment;

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so invoke
     * must run only while it is.
     */
    @Override
    public ViewModelStore invoke() {
        // Uses the activity's view model store.
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        return store;
    }

    public TapSelectorViewModelStoreProvider(Fragment tapSelectorFragment) {
        super(0);
        this.fragment = tapSelectorFragment;
    }

}

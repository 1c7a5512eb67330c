/*
 * Returns the hosting activity's ViewModelStore as a zero-argument function, so view models
 * obtained through it are kept in the activity's store rather than in one owned by the fragment.
 */
package com.garlelor.screens.home;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final int index;
    public final Object owner;

    @Override
    public final ViewModelStore invoke() {
        // Each index serves one view model lazy; both use the activity's store.
        switch (this.index) {
            case 0:
            case 1:
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when this runs.
                return ((Fragment) this.owner).requireActivity().getViewModelStore();
            default:
                throw null;
        }
    }

    public ViewModelStoreProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }
}

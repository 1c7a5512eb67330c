/*
 * Supplies the store that holds OfflineFragment's ChatViewModel, so the model belongs to the host
 * activity's store.
 */
package com.garlelor.screens.chat;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OfflineViewModelStoreProvider extends Lambda<ViewModelStore> implements
        Function0<ViewModelStore> {

    public final Fragment fragment;

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    @Override
    public ViewModelStore invoke() {
        // Uses the activity's view model store.
        return fragment.requireActivity()
                .getViewModelStore();
    }

    public OfflineViewModelStoreProvider(Fragment offlineFragment) {
        super(0);
        this.fragment = offlineFragment;
    }

}

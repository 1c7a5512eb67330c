/*
 * Supplies the ViewModelStore for FaultyPairingFragment's view model lazies; index 0 serves
 * MainViewModel and index 1 serves ConnectionViewModel. Both return the hosting activity's store,
 * so both view models are shared across that activity. requireActivity throws
 * IllegalStateException when the fragment is detached.
 */
package com.garlelor.screens.faultypairing;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaultyPairingStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final int index;
    public final Object owner;

    public FaultyPairingStoreProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelStore invoke() {
        int index = this.index;
        if (index != 0) {
            if (index == 1) {
                return ((Fragment) this.owner).requireActivity().getViewModelStore();
            }
            throw null;
        }
        return ((Fragment) this.owner).requireActivity().getViewModelStore();
    }
}

/*
 * Supplies PairInstructionsFragment's view model lazy with the hosting activity's ViewModelStore,
 * so one PairingViewModel serves any fragment of that activity that requests it.
 */
package com.garlelor.screens.faultypairing;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PairInstructionsStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public PairInstructionsStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelStore invoke() {
        // requireActivity fails with IllegalStateException when the fragment is detached.
        return this.fragment.requireActivity().getViewModelStore();
    }
}

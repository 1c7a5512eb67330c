/*
 * Supplies PairInstructionsFragment's view model lazy with the hosting activity's default
 * ViewModelProvider.Factory. It pairs with the activity store from PairInstructionsStoreProvider.
 */
package com.garlelor.screens.faultypairing;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PairInstructionsFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public PairInstructionsFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelProvider.Factory invoke() {
        // Fails with IllegalStateException if the fragment is not attached.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}

/*
 * Supplies the ViewModel factory for FaultyPairingFragment's two view model lazies, chosen by
 * index: 0 for MainViewModel and 1 for ConnectionViewModel. Both branches return the hosting
 * activity's default factory. Any other index reaches throw null, which raises
 * NullPointerException.
 */
package com.garlelor.screens.faultypairing;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaultyPairingFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final int index;
    public final Object owner;

    public FaultyPairingFactoryProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelProvider.Factory invoke() {
        int index = this.index;
        if (index != 0) {
            if (index == 1) {
                return ((Fragment) this.owner).requireActivity().getDefaultViewModelProviderFactory();
            }
            throw null;
        }
        return ((Fragment) this.owner).requireActivity().getDefaultViewModelProviderFactory();
    }
}

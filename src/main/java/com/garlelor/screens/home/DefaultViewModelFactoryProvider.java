/*
 * Supplies the hosting activity's default ViewModelProvider.Factory as a zero-argument function,
 * so view models built through it use the activity's factory rather than the fragment's.
 */
package com.garlelor.screens.home;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final int index;
    public final Object owner;

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Each index serves one view model lazy; both use the activity's factory.
        switch (this.index) {
            case 0:
            case 1:
                return ((Fragment) this.owner).requireActivity().getDefaultViewModelProviderFactory();
            default:
                // Any index other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }

    public DefaultViewModelFactoryProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }
}

/*
 * Gives TouchSelectorFragment's view model lazy the hosting activity's ViewModelStore, so
 * TouchViewModel is kept per activity rather than per fragment.
 */
package com.garlelor.screens.control;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TouchSelectorStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public TouchSelectorStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelStore invoke() {
        // requireActivity throws IllegalStateException when the fragment is detached.
        return this.fragment.requireActivity().getViewModelStore();
    }
}

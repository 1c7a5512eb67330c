/*
 * Supplies the ViewModel factory for TouchSelectorFragment's view model lazy. It returns the
 * hosting activity's default factory, which pairs with the activity store from
 * TouchSelectorStoreProvider.
 */
package com.garlelor.screens.control;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TouchSelectorFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public TouchSelectorFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // must run after attachment.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}

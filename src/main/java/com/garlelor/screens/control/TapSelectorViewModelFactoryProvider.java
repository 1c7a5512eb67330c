/*
 * Returns the host activity's default view-model factory when invoked, which makes it fit as the
 * factory argument of createViewModelLazy for a fragment.
 */
package com.garlelor.screens.control;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TapSelectorViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements
        Function0<ViewModelProvider.Factory> {

    public final Fragment fragment;

    @Override
    public ViewModelProvider.Factory invoke() {
        // Uses the activity's default view model factory.
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        // Throws NullPointerException naming the expression if the activity returned no factory,
        // so callers never receive null.
        Intrinsics.checkNotNullExpressionValue(factory,
                "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public TapSelectorViewModelFactoryProvider(Fragment tapSelectorFragment) {
        // The 0 passed to Lambda is the arity, matching Function0's invoke with no arguments.
        super(0);
        this.fragment = tapSelectorFragment;
    }

}

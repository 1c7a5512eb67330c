/*
 * Supplies the view-model factory that OfflineFragment's lazy ChatViewModel uses when it is first
 * read.
 */
package com.garlelor.screens.chat;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OfflineViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements
        Function0<ViewModelProvider.Factory> {

    public final Fragment fragment;

    /**
     * requireActivity throws IllegalStateException if the fragment has no activity, so invoke must
     * run only while the fragment is attached.
     */
    @Override
    public ViewModelProvider.Factory invoke() {
        // Uses the activity's default view model factory.
        return fragment.requireActivity()
                .getDefaultViewModelProviderFactory();
    }

    public OfflineViewModelFactoryProvider(Fragment offlineFragment) {
        super(0);
        this.fragment = offlineFragment;
    }

}

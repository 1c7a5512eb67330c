/*
 * Zero-argument function that returns the hosting activity's default ViewModel factory, so view
 * models built with it are scoped to that activity.
 */
package com.garlelor.screens.update;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
	public final Fragment fragment;

	public ActivityViewModelFactoryProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public ViewModelProvider.Factory invoke() {
		// Throws IllegalStateException if the fragment is not attached at call time.
		return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
	}
}

/*
 * Zero-argument function that returns the hosting activity's default ViewModel factory, used when
 * a fragment builds a view model scoped to that activity.
 */
package com.garlelor.screens.support;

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
		// Throws IllegalStateException if the fragment is not attached to an activity at call
		// time.
		return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
	}
}

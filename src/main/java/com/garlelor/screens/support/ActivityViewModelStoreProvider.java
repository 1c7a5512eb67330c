/*
 * Zero-argument function that returns the hosting activity's ViewModelStore, so a fragment's view
 * model is kept in that store and shared through it.
 */
package com.garlelor.screens.support;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
	public final Fragment fragment;

	public ActivityViewModelStoreProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public ViewModelStore invoke() {
		// Resolved on each call, so the fragment must be attached by then.
		return this.fragment.requireActivity().getViewModelStore();
	}
}

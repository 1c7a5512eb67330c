package com.garlelor.screens.support;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the activity's store so the view model is shared with the activity
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
	/**
	 * Held so the store is looked up when first needed, after the fragment is attached.
	 */
	public final Fragment fragment;

	@Override
	public ViewModelStore invoke() {
		// requireActivity throws if the fragment is not attached when the view model is first
		// read.
		return this.fragment.requireActivity().getViewModelStore();
	}

	public ViewModelStoreProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}

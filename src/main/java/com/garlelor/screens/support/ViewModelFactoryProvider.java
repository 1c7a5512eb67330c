/*
 * Gives the articles list's lazy view model lookup the hosting activity's default factory, so the
 * shared ContentViewModel is created the same way; it needs the fragment to be attached.
 */
package com.garlelor.screens.support;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
	public final Fragment fragment;

	@Override
	public ViewModelProvider.Factory invoke() {
		return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
	}

	public ViewModelFactoryProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}

/*
 * Supplies the activity's default view model factory to a lazy view model lookup, so a fragment's
 * view model is created the same way as the activity's own. The type selector accepts 0, 1 and 2,
 * which all give the same factory; any other value throws a NullPointerException.
 */
package com.garlelor.screens.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final int type;
	public final Fragment fragment;

	@Override
	public ViewModelProvider.Factory invoke() {
        int type = this.type;
        if (type == 0 || type == 1 || type == 2) {
		return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
        throw null;
	}

	public ViewModelFactoryProvider(Fragment fragment) {
		super(0);
		this.type = 0;
		this.fragment = fragment;
	}

    public ViewModelFactoryProvider(int type, Object fragment) {
        super(0);
        this.type = type;
        this.fragment = (Fragment) fragment;
    }
}

/*
 * Returns the store of the activity hosting the given fragment, for use as the store argument of a
 * lazy view model lookup; requireActivity makes it throw if called while the fragment is detached.
 */
package com.garlelor.screens.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the activity's store so the view model is shared with the activity
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final int type;
	public final Fragment fragment;

	@Override
	public ViewModelStore invoke() {
        int type = this.type;
        // Types 0, 1 and 2 all resolve to the same activity store; any other value ends in a
        // NullPointerException.
        if (type == 0 || type == 1 || type == 2) {
		return this.fragment.requireActivity().getViewModelStore();
        }
        throw null;
	}

	public ViewModelStoreProvider(Fragment fragment) {
		super(0);
		this.type = 0;
		this.fragment = fragment;
	}

    public ViewModelStoreProvider(int type, Object fragment) {
        super(0);
        this.type = type;
        this.fragment = (Fragment) fragment;
    }
}

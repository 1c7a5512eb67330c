/*
 * Lazily supplies the ViewModelStore of the activity hosting the target fragment. View models kept
 * in that store are therefore held by the activity and outlive this fragment's own store. Types 0
 * and 1 behave identically, and other types throw NullPointerException. requireActivity fails with
 * IllegalStateException when invoked before the fragment is attached.
 */
package com.garlelor.screens.control;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ControlFragmentViewModelStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final int type;
    public final Object target;

    public ControlFragmentViewModelStore(int type, Object target) {
        super(0);
        this.type = type;
        this.target = target;
    }

    @Override
    public final ViewModelStore invoke() {
        if (this.type != 0) {
            if (this.type != 1) {
                throw null;
            }
            ComponentActivity requireActivity = ((Fragment) this.target).requireActivity();
            ViewModelStore viewModelStore = requireActivity.getViewModelStore();
            return viewModelStore;
        }
        ComponentActivity requireActivity = ((Fragment) this.target).requireActivity();
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        return viewModelStore;
    }
}

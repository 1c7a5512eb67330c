/*
 * Lazily supplies a ViewModelProvider.Factory as a Kotlin Function0; invoke returns the default
 * factory of the activity hosting the target fragment. Types 0 and 1 follow the same path, and any
 * other type throws NullPointerException. requireActivity throws IllegalStateException if invoke
 * runs before the fragment is attached.
 */
package com.garlelor.screens.control;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ControlFragmentViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final int type;
    public final Object target;

    public ControlFragmentViewModelFactory(int type, Object target) {
        super(0);
        this.type = type;
        this.target = target;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        if (this.type != 0) {
            if (this.type != 1) {
                throw null;
            }
            // target is cast to Fragment on every call, so it must be one or a ClassCastException
            // follows.
            ComponentActivity requireActivity = ((Fragment) this.target).requireActivity();
            ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
            return defaultViewModelProviderFactory;
        }
        ComponentActivity requireActivity = ((Fragment) this.target).requireActivity();
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }
}

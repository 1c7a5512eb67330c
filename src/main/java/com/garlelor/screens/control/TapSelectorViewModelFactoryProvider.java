package com.garlelor.screens.control;

import androidx.fragment.app.Fragment;

import g.o.z;

import l.q.a.a;
import l.q.b.h_2;

/**
 * Paired with the store provider so the shared TouchViewModel is created by the activity's default
 * factory.
 */
public final class TapSelectorViewModelFactoryProvider extends h_2 implements
        a<z> {

    public final Fragment fragment;

    @Override
    public z b() {
        // Uses the activity's default view model factory.
        z factory = d.b.a.a.a.v(fragment,
                "requireActivity()",
                "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public TapSelectorViewModelFactoryProvider(Fragment tapSelectorFragment) {
        super(0);
        this.fragment = tapSelectorFragment;
    }

}

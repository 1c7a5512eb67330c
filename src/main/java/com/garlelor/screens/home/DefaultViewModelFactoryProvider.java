package com.garlelor.screens.home;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import g.o.z;

import l.q.a.a;
import l.q.b.g_2;
import l.q.b.h_2;

public final class DefaultViewModelFactoryProvider extends h_2 implements a<z> {
    public final int index;
    public final Object owner;

    /**
     * Called lazily on first access to a view model, when the fragment must already be attached to
     * an activity.
     */
    @Override
    public final Object b() {
        // Each index serves one view model lazy; both use the activity's factory.
        switch (this.index) {
            case 0:
            case 1:
                ComponentActivity activity = ((Fragment) this.owner).h0();
                g_2.b(activity, "requireActivity()");
                z factory = activity.j();
                g_2.b(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            default:
                // Only indexes 0 and 1 are ever created; any other index fails at first use.
                throw null;
        }
    }

    public DefaultViewModelFactoryProvider(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }
}

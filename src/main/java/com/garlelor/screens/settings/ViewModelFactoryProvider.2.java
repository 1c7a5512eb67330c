package com.garlelor.screens.settings;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import g.o.z;

import l.q.a.a;
import l.q.b.g_2;
import l.q.b.h_2;

/**
 * Types 0 to 2 all return the hosting activity's default view model factory, matching
 * ViewModelStoreProvider's store. Any other type throws.
 */
public final class ViewModelFactoryProvider extends h_2 implements a<z> {
    public final int type;
    public final Object receiver;

    public ViewModelFactoryProvider(int i, Object obj) {
        super(0);
        this.type = i;
        this.receiver = obj;
    }

    @Override // l.q.a.a
    public final z b() {
        int i = this.type;
        if (i == 0 || i == 1 || i == 2) {
            ComponentActivity activity = ((Fragment) this.receiver).h0();
            g_2.b(activity, "requireActivity()");
            z factory = activity.j();
            g_2.b(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
        throw null;
    }
}

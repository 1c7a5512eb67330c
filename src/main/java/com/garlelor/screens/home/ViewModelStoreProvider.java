package com.garlelor.screens.home;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import g.o.d0;

import l.q.a.a;
import l.q.b.g_2;
import l.q.b.h_2;

public final class ViewModelStoreProvider extends h_2 implements a<d0> {
    public final int index;
    public final Object owner;

    /**
     * Called lazily on first view model access; requireActivity throws if the fragment is not
     * attached.
     */
    @Override
    public final Object b() {
        // Each index serves one view model lazy; both use the activity's store.
        switch (this.index) {
            case 0:
            case 1:
                ComponentActivity activity = ((Fragment) this.owner).h0();
                g_2.b(activity, "requireActivity()");
                d0 store = activity.f();
                g_2.b(store, "requireActivity().viewModelStore");
                return store;
            default:
                // Indexes other than 0 and 1 fail at first use.
                throw null;
        }
    }

    public ViewModelStoreProvider(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }
}

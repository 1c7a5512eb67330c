package com.garlelor.screens.settings;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import g.o.d0;

import l.q.a.a;
import l.q.b.g_2;
import l.q.b.h_2;

/**
 * Types 0 to 2 all return the hosting activity's view model store. View models obtained through it
 * outlive this fragment's view. Any other type throws.
 */
public final class ViewModelStoreProvider extends h_2 implements a<d0> {
    public final int type;
    public final Object receiver;

    public ViewModelStoreProvider(int i, Object obj) {
        super(0);
        this.type = i;
        this.receiver = obj;
    }

    @Override // l.q.a.a
    public final d0 b() {
        int i = this.type;
        if (i == 0 || i == 1 || i == 2) {
            ComponentActivity activity = ((Fragment) this.receiver).h0();
            g_2.b(activity, "requireActivity()");
            d0 store = activity.f();
            g_2.b(store, "requireActivity().viewModelStore");
            return store;
        }
        throw null;
    }
}

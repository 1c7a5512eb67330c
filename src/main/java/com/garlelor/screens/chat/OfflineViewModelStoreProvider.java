package com.garlelor.screens.chat;

import androidx.fragment.app.Fragment;

import g.o.d0;

import l.q.a.a;
import l.q.b.h_2;

/**
 * Supplies the activity's store, so the view model outlives this fragment and is shared across
 * screens.
 */
public final class OfflineViewModelStoreProvider extends h_2 implements
        a<d0> {

    public final Fragment fragment;

    @Override
    public d0 b() {
        // Uses the activity's view model store.
        d0 store = d.b.a.a.a.w(fragment,
                "requireActivity()", "requireActivity().viewModelStore");
        return store;
    }

    public OfflineViewModelStoreProvider(Fragment offlineFragment) {
        super(0);
        this.fragment = offlineFragment;
    }

}

package com.garlelor.screens.chat;

import l.k_2;
import l.q.a.l_2;
import l.q.b.g_2;
import l.q.b.h_2;

/**
 * Updates the send button's enabled state when the text in a view changes.
 */
public final class OfflineInputWatcher extends h_2 implements
        l_2<String, k_2> {

    /**
     * Only 0, 1 and 2 are accepted; any other value makes i throw.
     */
    public final int index;
    public final Object fragment;

    @Override
    public final k_2 i(String it) {
        k_2 result = k_2.a;
        // Rejects an index outside 0 to 2 before touching the text.
        if (index != 0 && index != 1 && index != 2) {
            throw null;
        }
        g_2.e(it, "it");
        // Assumes the stored owner is an OfflineFragment whose view still exists.
        OfflineFragment.updateSendButton((OfflineFragment) fragment);
        return result;
    }

    public OfflineInputWatcher(int index, Object offlineFragment) {
        super(1);
        this.index = index;
        this.fragment = offlineFragment;
    }

}

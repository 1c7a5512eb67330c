package com.garlelor.screens.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Updates the send button's enabled state when the text in a view changes.
 */
public final class OfflineInputWatcher extends Lambda<Unit> implements
        Function1<String, Unit> {

    /**
     * Only 0, 1 and 2 are accepted; any other value makes invoke throw.
     */
    public final int index;
    public final Object fragment;

    @Override
    public final Unit invoke(String text) {
        // Rejects an index outside 0 to 2 before touching the text.
        if (index != 0 && index != 1 && index != 2) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(text, "it");
        // Assumes the stored owner is an OfflineFragment whose view still exists.
        OfflineFragment.updateSendButton((OfflineFragment) fragment);
        return Unit.INSTANCE;
    }

    public OfflineInputWatcher(int index, Object offlineFragment) {
        super(1);
        this.index = index;
        this.fragment = offlineFragment;
    }

}

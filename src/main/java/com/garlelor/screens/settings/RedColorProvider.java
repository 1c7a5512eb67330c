/*
 * Supplies a colour int resolved through the SettingsFragment receiver's context: type 0 yields
 * R.color.green, type 1 R.color.red, and any other type reaches throw null.
 */
package com.garlelor.screens.settings;

import android.content.Context;

import com.garlelor.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RedColorProvider extends Lambda<Integer> implements Function0<Integer> {
    public final int type;
    public final Object receiver;

    public RedColorProvider(int type, Object receiver) {
        super(0);
        this.type = type;
        this.receiver = receiver;
    }

    @Override // Function0
    public final Integer invoke() {
        int type = this.type;
        int colorRes = R.color.green;
        if (type != 0) {
            colorRes = R.color.red;
            if (type != 1) {
                throw null;
            }
        }
        // requireContext() throws IllegalStateException when the fragment is not attached, so the
        // first read of a lazy wrapping this must happen while attached.
        Context context = ((SettingsFragment) this.receiver).requireContext();
        return Integer.valueOf(context.getColor(colorRes));
    }
}

package com.garlelor.screens.settings;

import android.widget.TextView;

import app.databinding.SwitchSettingsBinding;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pushes a text value into one view chosen by type: 0 subtitle, 1 caption, 2 label. Any other type
 * throws.
 */
public final class TextObserver<T> implements Observer {
    public final int type;
    public final Object receiver;

    public TextObserver(int i, Object obj) {
        this.type = i;
        this.receiver = obj;
    }

    @Override // g.o.r_2
    public final void onChanged(Object obj) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    String str = (String) obj;
                    // Values must arrive only while the fragment's binding exists, because the
                    // view is read from it on every call.
                    SwitchSettingsBinding switchSettingsBinding = ((SettingsFragment) this.receiver).binding;
                    Intrinsics.checkNotNull(switchSettingsBinding);
                    TextView textView = switchSettingsBinding.label;
                    Intrinsics.checkNotNullExpressionValue(textView, "binding.secondary");
                    textView.setText(str);
                    return;
                }
                throw null;
            }
            String str2 = (String) obj;
            SwitchSettingsBinding switchSettingsBinding2 = ((SettingsFragment) this.receiver).binding;
            Intrinsics.checkNotNull(switchSettingsBinding2);
            TextView textView2 = switchSettingsBinding2.caption;
            Intrinsics.checkNotNullExpressionValue(textView2, "binding.primary");
            textView2.setText(str2);
            return;
        }
        String str3 = (String) obj;
        SwitchSettingsBinding switchSettingsBinding3 = ((SettingsFragment) this.receiver).binding;
        Intrinsics.checkNotNull(switchSettingsBinding3);
        TextView textView3 = switchSettingsBinding3.subtitle;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.name");
        textView3.setText(str3);
    }
}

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

    public TextObserver(int type, Object receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override // Observer
    public final void onChanged(Object value) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    String text = (String) value;
                    // Values must arrive only while the fragment's binding exists, because the
                    // view is read from it on every call.
                    SwitchSettingsBinding settingsBinding = ((SettingsFragment) this.receiver).binding;
                    Intrinsics.checkNotNull(settingsBinding);
                    TextView secondaryText = settingsBinding.secondary;
                    Intrinsics.checkNotNullExpressionValue(secondaryText, "binding.secondary");
                    secondaryText.setText(text);
                    return;
                }
                throw null;
            }
            String text = (String) value;
            SwitchSettingsBinding settingsBinding = ((SettingsFragment) this.receiver).binding;
            Intrinsics.checkNotNull(settingsBinding);
            TextView primaryText = settingsBinding.primary;
            Intrinsics.checkNotNullExpressionValue(primaryText, "binding.primary");
            primaryText.setText(text);
            return;
        }
        String text = (String) value;
        SwitchSettingsBinding settingsBinding = ((SettingsFragment) this.receiver).binding;
        Intrinsics.checkNotNull(settingsBinding);
        TextView nameText = settingsBinding.name;
        Intrinsics.checkNotNullExpressionValue(nameText, "binding.name");
        nameText.setText(text);
    }
}

/*
 * Observer that writes each emitted value, cast to String, as the text of one view in the receiver
 * SettingsFragment's binding, the view being chosen by the type fixed at construction.
 */
package com.garlelor.screens.settings;

import androidx.lifecycle.Observer;

/**
 * Pushes a text value into one view chosen by type: 0 name, 1 primary, 2 secondary. Any other type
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
                    // A non-String value fails this cast with ClassCastException, while null
                    // passes through to setText; binding must be set, which the view-lifecycle
                    // registration in SettingsFragment ensures.
                    String text = (String) value;
                    ((SettingsFragment) this.receiver).binding.secondary.setText(text);
                    return;
                }
                throw null;
            }
            String text = (String) value;
            ((SettingsFragment) this.receiver).binding.primary.setText(text);
            return;
        }
        String text = (String) value;
        ((SettingsFragment) this.receiver).binding.name.setText(text);
    }
}

/*
 * Handles taps on the settings screen, branching on the stored type and acting through the
 * SettingsFragment receiver. The two switch branches flip a stored flag in shared preferences,
 * subscribe or unsubscribe a Firebase Cloud Messaging topic to match, and then set the switch
 * again from the stored value. The update button branch picks a screen from the auto-update flag,
 * the battery check and the firmware connection state. Clicks need the fragment's binding to be
 * set, which holds only while its view exists.
 */
package com.garlelor.screens.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.garlelor.R;
import com.google.firebase.messaging.FirebaseMessaging;

import app.databinding.SwitchSettingsBinding;
import app.device2.ConnectionState;
import app.auth.AppPreferences;
import app.settings.SettingsViewModel;


import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener serves four views, selected by type: 0 promotions switch, 1 faulty pairing link, 2 update button,
 * 3 updates switch. Any other type reaches `throw null`, which raises a NullPointerException.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read once per click; SettingsFragment builds one instance per
     * control.
     */
    public final int type;
    /**
     * Kept as Object and cast to SettingsFragment inside each branch, so any other receiver fails
     * with ClassCastException on the first click.
     */
    public final Object receiver;

    public ClickListener(int type, Object receiver) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        // Type 3, the updates switch: the new value is the negation of
                        // isAutoDownloadEnabled(), so each tap flips the stored flag whatever the
                        // switch displayed.
                        SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                        SettingsViewModel preferencesViewModel = settingsFragment.getPreferencesViewModel();
                        // Read once and used as the messaging topic name for whichever call runs
                        // below.
                        String firmwareKeyName = preferencesViewModel.prefs.firmwareKeyName();
                        boolean enabled = !preferencesViewModel.isAutoDownloadEnabled();
                        AppPreferences appPreferences = preferencesViewModel.prefs;
                        SharedPreferences sharedPreferences = appPreferences.preferences;
                        // These Kotlin checks throw NullPointerException, naming the expression,
                        // if the preferences object or its editor is null.
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "preferences");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "editor");
                        editor.putBoolean(appPreferences.subscriptionReleasesKey, enabled);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the getter read at the end of this branch already
                        // sees the new value.
                        editor.apply();
                        // true subscribes this device to the topic and false unsubscribes it; the
                        // Task each call returns is not kept.
                        if (enabled) {
                            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                            messaging.subscribeToTopic(firmwareKeyName);
                        } else {
                            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                            messaging.unsubscribeFromTopic(firmwareKeyName);
                        }
                        SwitchSettingsBinding settingsBinding = settingsFragment.binding;
                        // Throws if the fragment's view is gone, because onDestroyView() sets
                        // binding to null.
                        Intrinsics.checkNotNull(settingsBinding);
                        SwitchCompat updatesSwitch = settingsBinding.updates;
                        Intrinsics.checkNotNullExpressionValue(updatesSwitch, "binding.updates");
                        // Set from a new read of the preference rather than from `enabled`, so the
                        // switch shows what was stored.
                        updatesSwitch.setChecked(settingsFragment.getPreferencesViewModel().isAutoDownloadEnabled());
                        return;
                    }
                    throw null;
                } else if (Intrinsics.areEqual((Boolean) ((SettingsFragment) this.receiver).getViewModel().autoUpdateEnabled.getValue(), Boolean.FALSE)) {
                    ((SettingsFragment) this.receiver).getNavController().navigate(R.id.toFaultyPairing);
                    // When autoUpdateEnabled holds FALSE, the update button goes to the faulty
                    // pairing screen, like type 1, and nothing else is checked.
                    return;
                } else {
                    // Otherwise, including when autoUpdateEnabled is null, a low battery only
                    // shows a short toast and the screen does not change.
                    if (!((SettingsFragment) this.receiver).getViewModel().hasSufficientBattery()) {
                        Toast.makeText(((SettingsFragment) this.receiver).getContext(), ((SettingsFragment) this.receiver).getString(R.string.fw_upgrade_battery_too_low), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A null state, or an ordinal other than 1, 2 or 4, ends at the update info
                    // screen; ordinal 3, for example, goes to toUpdateInfo.
                    ConnectionState state = ((SettingsFragment) this.receiver).getFirmwareViewModel().firmwareLive.getValue();
                    if (state != null) {
                        int ordinal = state.ordinal();
                        // Routing uses the declaration position of ConnectionState constants, so
                        // reordering that enum changes which screen opens.
                        if (ordinal == 1 || ordinal == 2) {
                            ((SettingsFragment) this.receiver).getNavController().navigate(R.id.toUpdateProgress);
                            return;
                        } else if (ordinal == 4) {
                            ((SettingsFragment) this.receiver).getNavController().navigate(R.id.toUpdateFailure);
                            return;
                        }
                    }
                    ((SettingsFragment) this.receiver).getNavController().navigate(R.id.toUpdateInfo);
                    return;
                }
            } else {
                ((SettingsFragment) this.receiver).getNavController().navigate(R.id.toFaultyPairing);
                return;
            }
        } else {
            // Type 0, the promotions switch, works on subscriptionPromotionsKey and the
            // promotionKeyName() topic.
            SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
            SettingsViewModel preferencesViewModel = settingsFragment.getPreferencesViewModel();
            String promotionKeyName = preferencesViewModel.prefs.promotionKeyName();
            // The promotions toggle follows the same steps as type 3: negate, store, subscribe or
            // unsubscribe the key name's topic, then re-read into the switch.
            boolean enabled = !preferencesViewModel.isUpdatePending();
            AppPreferences appPreferences = preferencesViewModel.prefs;
            SharedPreferences sharedPreferences = appPreferences.preferences;
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "preferences");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean(appPreferences.subscriptionPromotionsKey, enabled);
            editor.apply();
            if (enabled) {
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                messaging.subscribeToTopic(promotionKeyName);
            } else {
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                messaging.unsubscribeFromTopic(promotionKeyName);
            }
            SwitchSettingsBinding settingsBinding = settingsFragment.binding;
            Intrinsics.checkNotNull(settingsBinding);
            SwitchCompat promotionsSwitch = settingsBinding.promotions;
            Intrinsics.checkNotNullExpressionValue(promotionsSwitch, "binding.promotions");
            // The switch is set from isUpdatePending(), the same getter whose negation was stored
            // above.
            promotionsSwitch.setChecked(settingsFragment.getPreferencesViewModel().isUpdatePending());
        }
    }
}

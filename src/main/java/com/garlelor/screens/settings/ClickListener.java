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

import d.c.b.c0.j_2;
import d.c.b.c0.k_2;

import g.b.h.r0;

import l.q.b.g_2;

/**
 * One listener serves four views, selected by type: 0 promotions switch, 1 title, 2 update button,
 * 3 updates switch. Any other type reaches `throw null`, which raises a NullPointerException.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object receiver;

    public ClickListener(int i, Object obj) {
        this.type = i;
        this.receiver = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        SettingsFragment settingsFragment = (SettingsFragment) this.receiver;
                        SettingsViewModel preferencesViewModel = settingsFragment.getPreferencesViewModel();
                        String firmwareKeyName = preferencesViewModel.prefs.firmwareKeyName();
                        // The new value is the negation of the current flag, so every click
                        // toggles it.
                        boolean enabled = !preferencesViewModel.isAutoDownloadEnabled();
                        AppPreferences appPreferences = preferencesViewModel.prefs;
                        SharedPreferences sharedPreferences = appPreferences.preferences;
                        g_2.d(sharedPreferences, "preferences");
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        g_2.b(edit, "editor");
                        edit.putBoolean(appPreferences.subscriptionReleasesKey, enabled);
                        // apply() updates the in-memory preferences at once, so a re-read of the
                        // same key sees the new value before the disk write completes.
                        edit.apply();
                        if (enabled) {
                            FirebaseMessaging messaging = FirebaseMessaging.a();
                            messaging.f.r(new j_2(firmwareKeyName));
                        } else {
                            FirebaseMessaging messaging = FirebaseMessaging.a();
                            messaging.f.r(new k_2(firmwareKeyName));
                        }
                        SwitchSettingsBinding switchSettingsBinding = settingsFragment.binding;
                        g_2.c(switchSettingsBinding);
                        r0 updatesSwitch = switchSettingsBinding.secondSwitch;
                        g_2.d(updatesSwitch, "binding.updates");
                        // The switch is set from the stored flag rather than from `enabled`, so it
                        // always shows what was persisted.
                        updatesSwitch.setChecked(settingsFragment.getPreferencesViewModel().isAutoDownloadEnabled());
                        return;
                    }
                    throw null;
                } else if (g_2.a((Boolean) ((SettingsFragment) this.receiver).getViewModel().autoUpdateEnabled.d(), Boolean.FALSE)) {
                    ((SettingsFragment) this.receiver).getNavController().d(R.id.toFaultyPairing);
                    return;
                } else {
                    // Below the battery threshold, a short toast is shown (0 is
                    // Toast.LENGTH_SHORT) and no navigation happens.
                    if (!((SettingsFragment) this.receiver).getViewModel().hasSufficientBattery()) {
                        Toast.makeText(((SettingsFragment) this.receiver).j(), ((SettingsFragment) this.receiver).x(R.string.fw_upgrade_battery_too_low), 0).show();
                        return;
                    }
                    ConnectionState state = ((SettingsFragment) this.receiver).getFirmwareViewModel().connectionState.d();
                    if (state != null) {
                        // Routing relies on ConnectionState ordinals 1, 2 and 4, so reordering
                        // that enum's constants changes the destination. A null state or any other
                        // ordinal goes to the update info screen.
                        int ordinal = state.ordinal();
                        if (ordinal == 1 || ordinal == 2) {
                            ((SettingsFragment) this.receiver).getNavController().d(R.id.toUpdateProgress);
                            return;
                        } else if (ordinal == 4) {
                            ((SettingsFragment) this.receiver).getNavController().d(R.id.toUpdateFailure);
                            return;
                        }
                    }
                    ((SettingsFragment) this.receiver).getNavController().d(R.id.toUpdateInfo);
                    return;
                }
            } else {
                ((SettingsFragment) this.receiver).getNavController().d(R.id.toFaultyPairing);
                return;
            }
        } else {
            SettingsFragment settingsFragment2 = (SettingsFragment) this.receiver;
            SettingsViewModel preferencesViewModel2 = settingsFragment2.getPreferencesViewModel();
            String promotionKeyName = preferencesViewModel2.prefs.promotionKeyName();
            // The promotions toggle follows the same steps as type 3: negate, store, call j_2 or
            // k_2 with the key name, then re-read into the switch.
            boolean enabled = !preferencesViewModel2.isUpdatePending();
            AppPreferences appPreferences2 = preferencesViewModel2.prefs;
            SharedPreferences sharedPreferences2 = appPreferences2.preferences;
            g_2.d(sharedPreferences2, "preferences");
            SharedPreferences.Editor edit2 = sharedPreferences2.edit();
            g_2.b(edit2, "editor");
            edit2.putBoolean(appPreferences2.subscriptionPromotionsKey, enabled);
            edit2.apply();
            if (enabled) {
                FirebaseMessaging messaging = FirebaseMessaging.a();
                messaging.f.r(new j_2(promotionKeyName));
            } else {
                FirebaseMessaging messaging = FirebaseMessaging.a();
                messaging.f.r(new k_2(promotionKeyName));
            }
            SwitchSettingsBinding switchSettingsBinding2 = settingsFragment2.binding;
            g_2.c(switchSettingsBinding2);
            r0 promotionsSwitch = switchSettingsBinding2.firstSwitch;
            g_2.d(promotionsSwitch, "binding.promotions");
            promotionsSwitch.setChecked(settingsFragment2.getPreferencesViewModel().isUpdatePending());
        }
    }
}

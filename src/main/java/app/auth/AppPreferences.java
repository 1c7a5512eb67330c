package app.auth;

/**
 * Typed access to the app's SharedPreferences file, using key names from string resources.
 */
public final class AppPreferences {
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String preferenceFile;
    public final android.content.SharedPreferences preferences;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String hardwareCheckKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String hardwareAddressKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String hardwareVersionKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareProductKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareVersionKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareCheckedKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareUrlKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareReleasedKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareDescriptionKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String lastDeviceVersionKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String subscriptionReleasesKey;
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String subscriptionPromotionsKey;
    
    @org.jetbrains.annotations.Nullable()
    public final app.configuration.model.Firmware getFirmware() {
        // All four strings must be present; if any is missing, null is returned and no partial
        // firmware is built.
        java.lang.String product = preferences.getString(firmwareProductKey, null);
        if (product != null) {
            java.lang.String version = preferences.getString(firmwareVersionKey, null);
            if (version != null) {
                java.lang.String url = preferences.getString(firmwareUrlKey, null);
                if (url != null) {
                    java.lang.String description = preferences.getString(firmwareDescriptionKey, null);
                    if (description != null) {
                        // A missing release time reads as 0.
                        long released = preferences.getLong(firmwareReleasedKey, 0L);
                        return new app.configuration.model.Firmware(product, version, url, description, released);
                    }
                }
            }
        }
        return null;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String promotionKeyName() {
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[^_a-zA-Z0-9]");
        // This strips every character except letters, digits and underscore, so the dot goes:
        // "promotion_prod_0.0" becomes "promotion_prod_00".
        return pattern.matcher("promotion_prod_0.0").replaceAll("");
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String firmwareKeyName() {
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[^_a-zA-Z0-9]");
        // The same filter turns "firmware_prod_0.0" into "firmware_prod_00".
        return pattern.matcher("firmware_prod_0.0").replaceAll("");
    }
    
    // Stores the firmware only when its version differs from the stored one
    public final void saveFirmware(@org.jetbrains.annotations.NotNull()
    app.configuration.model.Firmware firmware) {
        // A stored version of null differs from any non-null version, so the first firmware is
        // always saved.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(firmware.version, preferences.getString(firmwareVersionKey, null))) {
            // Each field is applied separately, so a reader in between may see a mix of old and
            // new fields.
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString(firmwareProductKey, firmware.product);
            editor.apply();
            android.content.SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putString(firmwareVersionKey, firmware.version);
            editor2.apply();
            android.content.SharedPreferences.Editor editor4 = preferences.edit();
            editor4.putString(firmwareUrlKey, firmware.documentPath);
            editor4.apply();
            android.content.SharedPreferences.Editor editor6 = preferences.edit();
            editor6.putString(firmwareDescriptionKey, firmware.releaseNotes);
            editor6.apply();
            android.content.SharedPreferences.Editor editor8 = preferences.edit();
            editor8.putLong(firmwareReleasedKey, firmware.timestampReleased);
            editor8.apply();
        }
    }
    
    public final void saveHardwareVersion(@org.jetbrains.annotations.NotNull()
    java.lang.String address, @org.jetbrains.annotations.NotNull()
    java.lang.String version) {
        // The set is copied before editing, because Android forbids changing the instance
        // getStringSet returns.
        java.util.Set<java.lang.String> stored = preferences.getStringSet(hardwareAddressKey, null);
        java.util.Set<java.lang.String> addresses = stored != null ? new java.util.LinkedHashSet<>(stored) : new java.util.LinkedHashSet<>();
        // The version key is a format pattern; the address fills its placeholder to give one key
        // per device.
        java.lang.String versionKey = java.lang.String.format(hardwareVersionKey, java.util.Arrays.copyOf(new java.lang.Object[]{address}, 1));
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // The last version is written before a possible clear, so a clear for a third address also
        // erases it; it is written again with the per-address version below.
        editor.putString(lastDeviceVersionKey, version);
        editor.apply();
        // At most two addresses are kept; a third one wipes all preferences first
        if (!addresses.contains(address)) {
            if (addresses.size() < 2) {
                addresses.add(address);
                android.content.SharedPreferences.Editor editor2 = preferences.edit();
                editor2.putStringSet(hardwareAddressKey, addresses);
                editor2.apply();
            } else {
                android.content.SharedPreferences.Editor editor2 = preferences.edit();
                editor2.clear();
                editor2.apply();
                android.content.SharedPreferences.Editor editor4 = preferences.edit();
                editor4.putStringSet(hardwareAddressKey, kotlin.collections.SetsKt.setOf(address));
                editor4.apply();
            }
        }
        // The per-address version is written after the clear so the new device's entry survives.
        android.content.SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putString(versionKey, version);
        editor2.putString(lastDeviceVersionKey, version);
        editor2.apply();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        java.util.Map<java.lang.String, ?> all = preferences.getAll();
        // The TreeMap sorts entries by key so the dump order is stable.
        java.util.Map<java.lang.String, java.lang.Object> map = new java.util.TreeMap<>(all);
        java.util.Collection<java.lang.String> collection = new java.util.ArrayList<>(map.size());
        for (java.util.Map.Entry<java.lang.String, java.lang.Object> entry : map.entrySet()) {
            collection.add(entry.getKey() + ": " + entry.getValue());
        }
        // limit -1 means no truncation, so every entry appears, one per line.
        return kotlin.collections.CollectionsKt.joinToString(collection, "\n", "", "", -1, "...", null);
    }
    
    public AppPreferences(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super();
        // Mode 0 is MODE_PRIVATE.
        preferenceFile = context.getString(com.garlelor.R.string.preference_file);
        preferences = context.getSharedPreferences(preferenceFile, 0);
        hardwareCheckKey = context.getString(com.garlelor.R.string.key_hardware_check);
        hardwareAddressKey = context.getString(com.garlelor.R.string.key_hardware_address);
        hardwareVersionKey = context.getString(com.garlelor.R.string.key_hardware_version);
        firmwareProductKey = context.getString(com.garlelor.R.string.key_firmware_product);
        firmwareVersionKey = context.getString(com.garlelor.R.string.key_firmware_version);
        firmwareCheckedKey = context.getString(com.garlelor.R.string.key_firmware_checked);
        firmwareUrlKey = context.getString(com.garlelor.R.string.key_firmware_document);
        firmwareReleasedKey = context.getString(com.garlelor.R.string.key_firmware_released);
        firmwareDescriptionKey = context.getString(com.garlelor.R.string.key_firmware_description);
        lastDeviceVersionKey = context.getString(com.garlelor.R.string.key_last_device_version);
        subscriptionReleasesKey = context.getString(com.garlelor.R.string.key_subscription_releases);
        subscriptionPromotionsKey = context.getString(com.garlelor.R.string.key_subscription_promotions);
    }
    
    public final void clearFirmware() {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // Removes the same fields that getFirmware needs, so afterwards getFirmware returns null.
        editor.remove(firmwareDescriptionKey);
        editor.apply();
        android.content.SharedPreferences.Editor editor2 = preferences.edit();
        editor2.remove(firmwareUrlKey);
        editor2.apply();
        android.content.SharedPreferences.Editor editor4 = preferences.edit();
        editor4.remove(firmwareReleasedKey);
        editor4.apply();
        android.content.SharedPreferences.Editor editor6 = preferences.edit();
        editor6.remove(firmwareVersionKey);
        editor6.apply();
        android.content.SharedPreferences.Editor editor8 = preferences.edit();
        editor8.remove(firmwareProductKey);
        editor8.apply();
    }
    
    public final void markFirmwareChecked() {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // Records the check time in milliseconds since the epoch.
        editor.putLong(firmwareCheckedKey, java.lang.System.currentTimeMillis());
        editor.apply();
    }
    
    // The version saved with the last device, or null when no device was ever read.
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String lastKnownDeviceVersion() {
        return preferences.getString(lastDeviceVersionKey, null);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.Set<java.lang.String> getHardwareAddresses() {
        java.util.Set<java.lang.String> stringSet = preferences.getStringSet(hardwareAddressKey, null);
        // The returned set must not be modified, because it may be the preferences' own instance.
        return stringSet == null ? kotlin.collections.SetsKt.<java.lang.String>emptySet() : stringSet;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final app.device2.FirmwareVersion getHardwareVersion(@org.jetbrains.annotations.NotNull()
    java.lang.String address) {
        // Uses the same per-address key pattern as saveHardwareVersion.
        java.lang.String versionKey = java.lang.String.format(hardwareVersionKey, java.util.Arrays.copyOf(new java.lang.Object[]{address}, 1));
        app.device2.FirmwareVersion version = null;
        java.lang.String string = preferences.getString(versionKey, null);
        if (string != null) {
            // A stored string that cannot be parsed gives whatever parse returns for it.
            version = app.device2.FirmwareVersion.parse(string);
        }
        return version;
    }
    
    public final void addHardwareAddress(@org.jetbrains.annotations.NotNull()
    java.lang.String address) {
        // The set is copied because the instance from getStringSet must not be modified.
        java.util.Set<java.lang.String> stored = preferences.getStringSet(hardwareAddressKey, null);
        java.util.Set<java.lang.String> addresses = stored != null ? new java.util.LinkedHashSet<>(stored) : new java.util.LinkedHashSet<>();
        // A known address is a no-op, so repeat calls keep the stored data unchanged.
        if (addresses.contains(address)) {
            return;
        }
        // At most two addresses are kept; a third one wipes all preferences first
        if (addresses.size() < 2) {
            addresses.add(address);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(hardwareAddressKey, addresses);
            editor.apply();
        } else {
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            android.content.SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putStringSet(hardwareAddressKey, kotlin.collections.SetsKt.setOf(address));
            editor2.apply();
        }
    }
}

/*
 * Keeps firmware metadata, known device addresses and their versions in one private
 * SharedPreferences file, under key names read from string resources. Firmware is stored as five
 * entries and is read back as a Firmware only when its four string entries all exist. The address
 * set holds at most two entries, and a third address clears the whole file before it is stored
 * alone. Per-address versions use a key formatted with the address, and every write goes through
 * apply().
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.configuration.model.Firmware;
import app.device2.FirmwareVersion;

import com.garlelor.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPreferences {
    /**
     * Name of the preferences file, read from resources in the constructor and opened in private
     * mode, so only this app can read it.
     */
    @NotNull
    public final String preferenceFile;
    public final SharedPreferences preferences;
    @NotNull
    public final String hardwareCheckKey;
    @NotNull
    public final String hardwareAddressKey;
    /**
     * Used as a String.format pattern with the device address as its argument, so each address
     * gets its own version key.
     */
    @NotNull
    public final String hardwareVersionKey;
    @NotNull
    public final String firmwareProductKey;
    @NotNull
    public final String firmwareVersionKey;
    @NotNull
    public final String firmwareCheckedKey;
    @NotNull
    public final String firmwareUrlKey;
    @NotNull
    public final String firmwareReleasedKey;
    @NotNull
    public final String firmwareDescriptionKey;
    @NotNull
    public final String lastDeviceVersionKey;
    @NotNull
    public final String subscriptionReleasesKey;
    @NotNull
    public final String subscriptionPromotionsKey;
    
    /**
     * Rebuilds the stored firmware only when product, version, URL and description are all
     * present, and returns null otherwise, as after clearFirmware or before the first
     * saveFirmware. The release time does not gate the result and reads as 0 when absent.
     */
    @Nullable
    public final Firmware getFirmware() {
        String product = preferences.getString(firmwareProductKey, null);
        if (product != null) {
            String version = preferences.getString(firmwareVersionKey, null);
            if (version != null) {
                String url = preferences.getString(firmwareUrlKey, null);
                if (url != null) {
                    String description = preferences.getString(firmwareDescriptionKey, null);
                    if (description != null) {
                        long released = preferences.getLong(firmwareReleasedKey, 0L);
                        return new Firmware(product, version, url, description, released);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Removes every character other than letters, digits and underscore from a fixed input, so the
     * result never varies: promotion_prod_0.0 loses its dot and becomes promotion_prod_00, just as
     * firmwareKeyName turns firmware_prod_0.0 into firmware_prod_00.
     */
    @NotNull
    public final String promotionKeyName() {
        Pattern pattern = Pattern.compile("[^_a-zA-Z0-9]");
        return pattern.matcher("promotion_prod_0.0").replaceAll("");
    }
    
    @NotNull
    public final String firmwareKeyName() {
        Pattern pattern = Pattern.compile("[^_a-zA-Z0-9]");
        return pattern.matcher("firmware_prod_0.0").replaceAll("");
    }
    
    // Stores the firmware only when its version differs from the stored one
    public final void saveFirmware(@NotNull
    Firmware firmware) {
        // With no stored version the stored side is null, so any non-null version counts as new. A
        // firmware whose version matches is skipped even if its URL or notes differ.
        if (!Intrinsics.areEqual(firmware.version, preferences.getString(firmwareVersionKey, null))) {
            // Each field is written through its own editor and apply(). documentPath is stored
            // under the URL key and releaseNotes under the description key, which is where
            // getFirmware reads them back.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(firmwareProductKey, firmware.product);
            editor.apply();
            SharedPreferences.Editor versionEditor = preferences.edit();
            versionEditor.putString(firmwareVersionKey, firmware.version);
            versionEditor.apply();
            SharedPreferences.Editor urlEditor = preferences.edit();
            urlEditor.putString(firmwareUrlKey, firmware.documentPath);
            urlEditor.apply();
            SharedPreferences.Editor descriptionEditor = preferences.edit();
            descriptionEditor.putString(firmwareDescriptionKey, firmware.releaseNotes);
            descriptionEditor.apply();
            SharedPreferences.Editor releasedEditor = preferences.edit();
            releasedEditor.putLong(firmwareReleasedKey, firmware.timestampReleased);
            releasedEditor.apply();
        }
    }
    
    /**
     * Registers the address under the same two-address rule as addHardwareAddress, then records
     * its version. Example: with {A, B} stored, saving C clears the whole file, stores {C}, and
     * writes C's version and the last device version.
     */
    public final void saveHardwareVersion(@NotNull
    String address, @NotNull
    String version) {
        Set<String> stored = preferences.getStringSet(hardwareAddressKey, null);
        // The set returned by getStringSet is copied before it is changed, because
        // SharedPreferences requires callers not to modify that instance.
        Set<String> addresses = stored != null ? new LinkedHashSet<>(stored) : new LinkedHashSet<>();
        String versionKey = String.format(hardwareVersionKey, address);
        SharedPreferences.Editor editor = preferences.edit();
        // The last version is written before a possible clear, so a clear for a third address also
        // erases it; it is written again with the per-address version below.
        editor.putString(lastDeviceVersionKey, version);
        editor.apply();
        // At most two addresses are kept; a third one wipes all preferences first
        if (!addresses.contains(address)) {
            if (addresses.size() < 2) {
                addresses.add(address);
                SharedPreferences.Editor addressesEditor = preferences.edit();
                addressesEditor.putStringSet(hardwareAddressKey, addresses);
                addressesEditor.apply();
            } else {
                SharedPreferences.Editor clearEditor = preferences.edit();
                // clear() drops every key in the file, including the firmware entries and the
                // versions stored for earlier addresses.
                clearEditor.clear();
                clearEditor.apply();
                SharedPreferences.Editor addressesEditor = preferences.edit();
                addressesEditor.putStringSet(hardwareAddressKey, SetsKt.setOf(address));
                addressesEditor.apply();
            }
        }
        // Runs for known and new addresses alike, so saving an address again only overwrites its
        // version.
        SharedPreferences.Editor versionEditor = preferences.edit();
        versionEditor.putString(versionKey, version);
        versionEditor.putString(lastDeviceVersionKey, version);
        versionEditor.apply();
    }
    
    /**
     * Lists every stored entry as key: value on its own line, ordered by key through the TreeMap.
     * A limit of -1 disables truncation, so the ... marker never appears, and an empty file gives
     * an empty string.
     */
    @NotNull
    @Override
    public String toString() {
        Map<String, ?> stored = preferences.getAll();
        Map<String, Object> sorted = new TreeMap<>(stored);
        Collection<String> lines = new ArrayList<>(sorted.size());
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            lines.add(entry.getKey() + ": " + entry.getValue());
        }
        return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }
    
    public AppPreferences(@NotNull
    Context context) {
        super();
        preferenceFile = context.getString(R.string.preference_file);
        preferences = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        hardwareCheckKey = context.getString(R.string.key_hardware_check);
        hardwareAddressKey = context.getString(R.string.key_hardware_address);
        hardwareVersionKey = context.getString(R.string.key_hardware_version);
        firmwareProductKey = context.getString(R.string.key_firmware_product);
        firmwareVersionKey = context.getString(R.string.key_firmware_version);
        firmwareCheckedKey = context.getString(R.string.key_firmware_checked);
        firmwareUrlKey = context.getString(R.string.key_firmware_document);
        firmwareReleasedKey = context.getString(R.string.key_firmware_released);
        firmwareDescriptionKey = context.getString(R.string.key_firmware_description);
        lastDeviceVersionKey = context.getString(R.string.key_last_device_version);
        subscriptionReleasesKey = context.getString(R.string.key_subscription_releases);
        subscriptionPromotionsKey = context.getString(R.string.key_subscription_promotions);
    }
    
    /**
     * Removes the five firmware entries one editor at a time, after which getFirmware returns
     * null. The checked time, the addresses and the per-address versions stay.
     */
    public final void clearFirmware() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(firmwareDescriptionKey);
        editor.apply();
        SharedPreferences.Editor urlEditor = preferences.edit();
        urlEditor.remove(firmwareUrlKey);
        urlEditor.apply();
        SharedPreferences.Editor releasedEditor = preferences.edit();
        releasedEditor.remove(firmwareReleasedKey);
        releasedEditor.apply();
        SharedPreferences.Editor versionEditor = preferences.edit();
        versionEditor.remove(firmwareVersionKey);
        versionEditor.apply();
        SharedPreferences.Editor productEditor = preferences.edit();
        productEditor.remove(firmwareProductKey);
        productEditor.apply();
    }
    
    public final void markFirmwareChecked() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(firmwareCheckedKey, System.currentTimeMillis());
        editor.apply();
    }
    
    // The version saved with the last device, or null when no device was ever read.
    @Nullable
    public final String lastKnownDeviceVersion() {
        return preferences.getString(lastDeviceVersionKey, null);
    }
    
    /**
     * Returns the stored set, or an empty set when none is stored. A stored set is the instance
     * SharedPreferences holds, so callers must not modify it.
     */
    @NotNull
    public final Set<String> getHardwareAddresses() {
        Set<String> addresses = preferences.getStringSet(hardwareAddressKey, null);
        return addresses == null ? SetsKt.<String>emptySet() : addresses;
    }
    
    /**
     * Builds the per-address key the same way saveHardwareVersion does. Returns null when nothing
     * is stored for that address, and otherwise whatever FirmwareVersion.parse gives for the
     * stored text.
     */
    @Nullable
    public final FirmwareVersion getHardwareVersion(@NotNull
    String address) {
        String versionKey = String.format(hardwareVersionKey, address);
        FirmwareVersion version = null;
        String stored = preferences.getString(versionKey, null);
        if (stored != null) {
            version = FirmwareVersion.parse(stored);
        }
        return version;
    }
    
    /**
     * Registers an address without touching any version, and a known address returns with no
     * write. Example: with {A} stored, adding B gives {A, B}, and adding C next clears the whole
     * file and leaves {C}.
     */
    public final void addHardwareAddress(@NotNull
    String address) {
        Set<String> stored = preferences.getStringSet(hardwareAddressKey, null);
        Set<String> addresses = stored != null ? new LinkedHashSet<>(stored) : new LinkedHashSet<>();
        if (addresses.contains(address)) {
            return;
        }
        // At most two addresses are kept; a third one wipes all preferences first
        if (addresses.size() < 2) {
            addresses.add(address);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(hardwareAddressKey, addresses);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            SharedPreferences.Editor addressesEditor = preferences.edit();
            addressesEditor.putStringSet(hardwareAddressKey, SetsKt.setOf(address));
            addressesEditor.apply();
        }
    }
}

/*
 * Checks, under Robolectric, how AppPreferences keeps hardware versions by device address. Saving
 * again for an address it already knows replaces that address's version. A third address clears
 * the stored addresses, their versions and the saved firmware.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.configuration.model.Firmware;
import app.device2.FirmwareVersion;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void aThirdDeviceAddressClearsTheStoredOnes() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.saveFirmware(new Firmware("buds", "1.2.34", "firmware/buds.bin", "notes", 5L));
        preferences.saveHardwareVersion("AA", "1.2.30");
        preferences.saveHardwareVersion("BB", "1.2.31");
        // Saving AA again adds no new address and replaces its version.
        preferences.saveHardwareVersion("AA", "1.2.32");
        assertEquals(new HashSet<>(Arrays.asList("AA", "BB")), preferences.getHardwareAddresses());
        assertEquals(FirmwareVersion.parse("1.2.32"), preferences.getHardwareVersion("AA"));

        // AA and BB are already stored, so CC is the third address.
        preferences.saveHardwareVersion("CC", "1.2.33");

        assertEquals(Collections.singleton("CC"), preferences.getHardwareAddresses());
        assertEquals(FirmwareVersion.parse("1.2.33"), preferences.getHardwareVersion("CC"));
        assertNull(preferences.getHardwareVersion("AA"));
        assertNull(preferences.getFirmware());

        // addHardwareAddress follows the same rule: DD is added next to CC, then EE as the third
        // address clears both, leaving only EE.
        preferences.addHardwareAddress("DD");
        preferences.addHardwareAddress("EE");
        assertEquals(Collections.singleton("EE"), preferences.getHardwareAddresses());
    }
}

/*
 * Pins how FirmwareVersion reads version strings into major, minor, revision, build and two
 * secondary numbers, and how isNewerThan and hasSameBase compare two parsed versions.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirmwareVersionTest {

    @Test
    public void parseReadsThreeOrFivePiecesAndSplitsRevisionFromBuild() {
        // The third piece splits into revision and build: "34" gives 3 and 4, a lone "7" gives
        // revision 0 and build 7, and a leading "v" is accepted.
        assertEquals(new FirmwareVersion(1, 2, 3, 4, 0, 0), FirmwareVersion.parse("1.2.34"));
        assertEquals(new FirmwareVersion(1, 2, 0, 7, 5, 6), FirmwareVersion.parse("v1.2.7_5.6"));
        assertEquals("1.2.345_5.6", FirmwareVersion.parse("1.2.345_5.6").toString());
        // Two pieces, four dotted pieces or no digits at all yield null.
        assertNull(FirmwareVersion.parse("1.2"));
        assertNull(FirmwareVersion.parse("1.2.3.4"));
        assertNull(FirmwareVersion.parse("none"));
    }

    @Test
    public void isNewerThanComparesMajorMinorRevisionBuildInTurn() {
        FirmwareVersion version = FirmwareVersion.parse("2.3.45");
        assertTrue(version.isNewerThan(null));
        assertTrue(version.isNewerThan(FirmwareVersion.parse("1.9.99")));
        assertTrue(version.isNewerThan(FirmwareVersion.parse("2.2.99")));
        // Revision is compared before build: 4 beats 3 although 5 is below 9.
        assertTrue(version.isNewerThan(FirmwareVersion.parse("2.3.39")));
        assertTrue(version.isNewerThan(FirmwareVersion.parse("2.3.44")));
        // An equal base with higher secondary numbers is not newer.
        assertFalse(version.isNewerThan(FirmwareVersion.parse("2.3.45_9.9")));
        assertFalse(version.isNewerThan(FirmwareVersion.parse("2.3.46")));
        assertFalse(version.isNewerThan(FirmwareVersion.parse("3.0.00")));
    }

    @Test
    public void hasSameBaseIgnoresTheSecondaryNumbers() {
        FirmwareVersion version = FirmwareVersion.parse("1.2.34_5.6");
        assertTrue(version.hasSameBase(FirmwareVersion.parse("1.2.34")));
        assertFalse(version.hasSameBase(FirmwareVersion.parse("1.2.35_5.6")));
        // A null has no same base.
        assertFalse(version.hasSameBase(null));
    }
}

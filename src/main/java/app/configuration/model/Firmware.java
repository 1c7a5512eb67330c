package app.configuration.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: two instances are equal when all five fields match.
 */
public final class Firmware {
    public final String documentPath;
    public final String product;
    public final String releaseNotes;
    public final long timestampReleased;
    public final String version;

    /**
     * The four strings are checked for null here, so a null string argument fails at construction.
     */
    public Firmware(String product, String version, String documentPath, String releaseNotes, long timestampReleased) {
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(documentPath, "documentPath");
        Intrinsics.checkNotNullParameter(releaseNotes, "releaseNotes");
        this.product = product;
        this.version = version;
        this.documentPath = documentPath;
        this.releaseNotes = releaseNotes;
        this.timestampReleased = timestampReleased;
    }

    @Override
    public String toString() {
        return "Firmware(product=" + this.product + ", version=" + this.version + ", documentPath=" + this.documentPath + ", releaseNotes=" + this.releaseNotes + ", timestampReleased=" + this.timestampReleased + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the factor 31, matching the fields used by
        // equals, so equal objects hash alike.
        String str = this.product;
        int i = 0;
        // A null field counts as 0, though the constructor checks rule nulls out.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.version;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.documentPath;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.releaseNotes;
        if (str4 != null) {
            i = str4.hashCode();
        }
        // Overflow simply wraps, as with any int hash.
        return ((hashCode3 + i) * 31) + Long.hashCode(this.timestampReleased);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Firmware)) {
            return false;
        }
        Firmware firmware = (Firmware) obj;
        // All five fields must match, the release time included, so the same version with a
        // different timestamp is not equal.
        return Intrinsics.areEqual(this.product, firmware.product) && Intrinsics.areEqual(this.version, firmware.version) && Intrinsics.areEqual(this.documentPath, firmware.documentPath) && Intrinsics.areEqual(this.releaseNotes, firmware.releaseNotes) && this.timestampReleased == firmware.timestampReleased;
    }
}

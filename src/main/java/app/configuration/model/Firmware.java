/*
 * Holds one firmware release as product, version, document path, release notes and release time,
 * all fixed at construction. The four strings are rejected when null. equals and hashCode use the
 * same five fields in the same order, so equal objects hash alike.
 */
package app.configuration.model;

import kotlin.jvm.internal.Intrinsics;

public final class Firmware {
    public final String documentPath;
    public final String product;
    public final String releaseNotes;
    public final long timestampReleased;
    public final String version;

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
        String product = this.product;
        int notesHash = 0;
        // Each field's hash is added to the running value and multiplied by 31. For product "a",
        // version "b", path "c", notes "d" and timestampReleased 5 the steps give 3007, 96255 and
        // 2986974, and finally 2987074 * 31 + 5 = 92599299.
        int afterProduct = (product != null ? product.hashCode() : 0) * 31;
        String version = this.version;
        int afterVersion = (afterProduct + (version != null ? version.hashCode() : 0)) * 31;
        String documentPath = this.documentPath;
        int afterPath = (afterVersion + (documentPath != null ? documentPath.hashCode() : 0)) * 31;
        String releaseNotes = this.releaseNotes;
        if (releaseNotes != null) {
            notesHash = releaseNotes.hashCode();
        }
        // Long.hashCode folds the upper 32 bits into the lower ones, so they still affect the
        // result.
        return ((afterPath + notesHash) * 31) + Long.hashCode(this.timestampReleased);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Firmware)) {
            return false;
        }
        Firmware firmware = (Firmware) other;
        // The strings compare by content through areEqual, which also treats two nulls as equal,
        // and the timestamp compares by value.
        return Intrinsics.areEqual(this.product, firmware.product) && Intrinsics.areEqual(this.version, firmware.version) && Intrinsics.areEqual(this.documentPath, firmware.documentPath) && Intrinsics.areEqual(this.releaseNotes, firmware.releaseNotes) && this.timestampReleased == firmware.timestampReleased;
    }
}

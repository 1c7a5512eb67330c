/*
 * Chat item for a file attachment, exposing its id and time through Item, with a lazily formatted
 * size label and value-style equals, hashCode and toString over all seven constructor fields; only
 * progress can change later.
 */
package app.chat.model;

import android.net.Uri;

import java.io.File;
import java.text.StringCharacterIterator;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import lib.ext.Extensions;

public final class Attachment implements Item {
    public final String id;
    public final long time;
    public final Uri uri;
    public final File file;
    public final long size;
    public final String name;
    public float progress;
    /**
     * Built on first access and cached; size is final, so the label stays current. It is left out
     * of equals and hashCode.
     */
    public final Lazy<String> sizeLabel;

    public Attachment(String id, long time, Uri uri, File file, long size, String name, float progress) {
        this.id = id;
        this.time = time;
        this.uri = uri;
        this.file = file;
        this.size = size;
        this.name = name;
        this.progress = progress;
        // Human-readable size using SI units, e.g. "1.5 MB"
        this.sizeLabel = LazyKt.lazy(() -> {
            long unit = 1000L;
            // Sizes from -1000 to 1000 inclusive print in bytes, e.g. "1000 B"; larger magnitudes
            // start at prefix k.
            if (-unit > size || unit < size) {
                StringCharacterIterator prefixes = new StringCharacterIterator("kMGTPE");
                long scaled = size;
                // Stops only at magnitude 999949 or below so the output never rounds to 1000.0:
                // 999949 prints "999.9 kB", while 999950 becomes 999 with M and prints "1.0 MB".
                while (-999_949 > scaled || 999_949 < scaled) {
                    scaled /= unit;
                    prefixes.next();
                }
                // Each division truncates, e.g. 2_345_678 becomes 2345 and prints "2.3 MB"; the
                // decimal separator follows the default locale.
                return String.format("%.1f %cB", scaled / 1e3f, prefixes.current());
            }
            return size + " B";
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Attachment) {
                Attachment other = (Attachment) o;
                // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0.
                if (Objects.equals(id, other.id) && time == other.time && Objects.equals(uri, other.uri)
                        && Objects.equals(file, other.file) && size == other.size && Objects.equals(name, other.name)
                        && Float.compare(progress, other.progress) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields equals compares, with nulls adding 0, so equal attachments hash
        // equally.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (Long.hashCode(time) + result) * 31;
        result = (result + (uri != null ? uri.hashCode() : 0)) * 31;
        result = (result + (file != null ? file.hashCode() : 0)) * 31;
        result = (Long.hashCode(size) + result) * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        return Float.hashCode(progress) + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Attachment(id=").append(id).append(", time=").append(time).append(", uri=").append(uri)
                .append(", file=").append(file).append(", size=").append(size).append(", name=").append(name)
                .append(", progress=").append(progress).append(")").toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String describe() {
        return Extensions.describeItem(this);
    }
}

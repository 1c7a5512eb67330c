package lib.ext;

import android.os.ParcelUuid;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

import app.chat.model.Item;

/**
 * Small helpers shared by the app's classes.
 */
public final class Extensions {
    private Extensions() {
    }

    /**
     * The label under a chat entry: the time of day it was written.
     */
    public static String describeItem(Item item) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(item.getTime()));
    }

    /**
     * Whether uuid equals expected in every bit that mask sets.
     */
    public static boolean matchesUuid(ParcelUuid uuid, ParcelUuid expected, ParcelUuid mask) {
        UUID a = uuid.getUuid(), b = expected.getUuid(), m = mask.getUuid();
        return ((a.getMostSignificantBits() ^ b.getMostSignificantBits()) & m.getMostSignificantBits()) == 0
                && ((a.getLeastSignificantBits() ^ b.getLeastSignificantBits()) & m.getLeastSignificantBits()) == 0;
    }
}

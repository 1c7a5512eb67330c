package lib.ext;

import java.text.DateFormat;
import java.util.Date;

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
}

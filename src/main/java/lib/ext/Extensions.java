package lib.ext;

import android.os.ParcelUuid;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

import app.chat.model.Item;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
        // The time is taken as epoch milliseconds and formatted in the default locale and time
        // zone, without the date.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(item.getTime()));
    }

    /**
     * Whether uuid equals expected in every bit that mask sets.
     */
    public static boolean matchesUuid(ParcelUuid uuid, ParcelUuid expected, ParcelUuid mask) {
        // Example: a mask with only the top 32 bits set compares just the first 8 hex digits.
        UUID a = uuid.getUuid(), b = expected.getUuid(), m = mask.getUuid();
        // XOR marks the bits that differ, and the mask keeps only the ones that count.
        return ((a.getMostSignificantBits() ^ b.getMostSignificantBits()) & m.getMostSignificantBits()) == 0
                && ((a.getLeastSignificantBits() ^ b.getLeastSignificantBits()) & m.getLeastSignificantBits()) == 0;
    }

    /**
     * Hands the field's text to onChanged after each change the user makes.
     */
    public static void onTextChanged(EditText field, Function1<? super String, Unit> onChanged) {
        // Each call adds another watcher, and none is ever removed.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for text set from code, not only for typing.
                onChanged.invoke(s.toString());
            }
        });
    }
}

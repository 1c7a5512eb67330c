package lib.ext;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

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
     * Sets the value on the main thread, and posts it from any other.
     */
    public static <T> void updateValue(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    /**
     * The label under a chat entry: the time of day it was written.
     */
    public static String describeItem(Item item) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(item.getTime()));
    }
}

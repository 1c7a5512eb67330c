@file:JvmName("LiveDataHelper")

package util.live

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value on the main thread, and posts it from any other. */
@JvmName("update")
fun <T> MutableLiveData<T>.updateValue(value: T) {
    // setValue throws off the main thread; posted values arrive later, and quick successive posts
    // may coalesce.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}

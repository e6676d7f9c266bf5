/*
 * Writes messages at error level to Logcat under one tag, with the throwable's stack when given.
 */
package logging

import android.util.Log

/** Logs errors that have no other receiver (RxJava, AutoDispose). */
object ErrorLogger {

    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(msg: String, t: Throwable?) {
        Log.e(TAG, msg, t)
    }
}

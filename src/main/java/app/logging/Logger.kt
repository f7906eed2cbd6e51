/*
 * Writes each message to the Android log at debug level under the caller's tag.
 */
package app.logging

import android.util.Log

object Logger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

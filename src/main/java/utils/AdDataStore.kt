/*
 * Reads and writes one string under a single key in a private preferences file; a read with
 * nothing stored returns "{}", and saves are applied asynchronously.
 */
package utils

import android.content.Context

/**
 * Keeps the last ad settings answer (JSON of AdDataResponse).
 */
object AdDataStore {
    private const val PREFS = "ad_data"
    private const val KEY = "AD_DATA"

    @JvmStatic
    fun getAdData(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "{}") ?: "{}"

    fun saveAdData(context: Context, json: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json).apply()
    }
}

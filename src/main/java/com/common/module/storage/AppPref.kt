/*
 * Wraps one private SharedPreferences file named after the package plus "_preferences". initialize
 * must run before getInstance, which otherwise throws through !!. Writes use apply, so they show
 * in memory at once and reach disk in the background.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences in one SharedPreferences file, set up once by BaseApplication.
 */
class AppPref private constructor(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getValue(key: String, def: Boolean): Boolean = sharedPreferences.getBoolean(key, def)

    fun setValue(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun setValue(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    companion object {
        private var instance: AppPref? = null

        fun initialize(context: Context) {
            // The application context is stored, so the singleton holds no reference to an
            // activity.
            instance = AppPref(context.applicationContext)
        }

        fun getInstance(): AppPref = instance!!
    }
}

/*
 * Stand-in for Google Play services location, whose answers come from the Play services app:
 * the settings check answers from Android's LocationManager. With GPS on it succeeds; with GPS
 * off it fails with a resolvable RESOLUTION_REQUIRED status whose resolution opens the system
 * location settings.
 */
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Priority {
    const val PRIORITY_LOW_POWER = 104
}

class LocationRequest private constructor() {
    var priority: Int = Priority.PRIORITY_LOW_POWER
    var interval: Long = 0
    var fastestInterval: Long = 0

    companion object {
        const val PRIORITY_LOW_POWER = Priority.PRIORITY_LOW_POWER

        @JvmStatic
        fun create() = LocationRequest()
    }
}

class LocationSettingsRequest private constructor(val requests: List<LocationRequest>, val alwaysShow: Boolean) {
    class Builder {
        private val requests = ArrayList<LocationRequest>()
        private var alwaysShow = false

        fun addLocationRequest(request: LocationRequest) = apply { requests.add(request) }
        fun setAlwaysShow(show: Boolean) = apply { alwaysShow = show }
        fun build() = LocationSettingsRequest(requests, alwaysShow)
    }
}

class LocationSettingsResponse internal constructor()

object LocationSettingsStatusCodes {
    const val RESOLUTION_REQUIRED = 6
}

class SettingsClient internal constructor(private val context: Context) {
    /**
     * Ignores the request, with its priorities and alwaysShow. The answer depends only on whether
     * the GPS provider is enabled, whereas Play services checks the settings against the requests
     * given.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse?> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The returned task is already complete, whereas the library's task completes later.
            return Tasks.forResult<LocationSettingsResponse?>(LocationSettingsResponse())
        }
        // Its resolution opens the system location settings screen, whereas Play services'
        // resolution shows its own dialog asking the user to turn location on.
        val resolution = PendingIntent.getActivity(
            context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE
        )
        val status = Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", resolution)
        return Tasks.forException(ResolvableApiException(status))
    }
}

object LocationServices {
    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}

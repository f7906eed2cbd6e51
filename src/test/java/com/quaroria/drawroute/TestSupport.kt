package com.quaroria.drawroute

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Gives the device a validated connection, as isInternetConnected() asks, or takes it away. */
fun goOnline(online: Boolean = true) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

fun grantLocation() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION
    )
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Each test's application gets its own files: the route database and FileProvider's roots are
 * kept in statics, which outlive the test that made them.
 */
fun resetProcessState() {
    RouteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val roots = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (roots.get(null) as MutableMap<*, *>).clear()
}

/** WorkManager as the home screen uses it, run by work-testing's synchronous executor. */
fun initWork() {
    val config = androidx.work.Configuration.Builder().setExecutor(androidx.work.testing.SynchronousExecutor()).build()
    androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(), config)
}

/** What the manifest's FirebaseInitProvider does at start-up (Robolectric starts no providers). */
fun initFirebase() {
    if (com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
        com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }
}

/** The device's last known GPS fix, which the draw screen opens at. */
fun placeDeviceAt(here: com.google.android.gms.maps.model.LatLng) {
    val location = android.location.Location(android.location.LocationManager.GPS_PROVIDER)
        .apply { latitude = here.latitude; longitude = here.longitude }
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
    shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location)
}

/** A view of the dialog shown last. */
fun dialogView(id: Int): android.view.View = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)

/** A GPX text without its write time, which is the clock's. */
fun untimed(gpx: String) = gpx.replace(Regex("<time>[^<]*</time>"), "")

/*
 * Stand-in for the Google Maps SDK's model types (the SDK draws its maps inside the Google Play
 * services app, which does not run here). Only the members the project calls.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.Color

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

/**
 * This descriptor keeps and exposes its bitmap, unlike the SDK's opaque BitmapDescriptor.
 */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var contentDescription: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String?) = apply { title = text }
    fun contentDescription(text: String?) = apply { contentDescription = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

class Marker internal constructor(options: MarkerOptions, private val onChange: () -> Unit) {
    /**
     * Setting position, title or contentDescription here never calls onChange, so nothing is
     * redrawn, unlike the Maps SDK, where setPosition moves the marker on the map.
     */
    var position: LatLng = options.position!!
    var title: String? = options.title
    var contentDescription: String? = options.contentDescription
    var icon: BitmapDescriptor? = options.icon; private set
    var isRemoved = false; private set

    fun setIcon(descriptor: BitmapDescriptor?) {
        icon = descriptor
        onChange()
    }

    fun remove() {
        isRemoved = true
        onChange()
    }
}

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var color: Int = Color.BLACK; private set
    var width: Float = 10f; private set

    fun addAll(latLngs: Iterable<LatLng>) = apply { points.addAll(latLngs) }
    fun color(value: Int) = apply { color = value }
    fun width(value: Float) = apply { width = value }
}

class Polyline internal constructor(options: PolylineOptions, private val onChange: () -> Unit) {
    var points: List<LatLng> = ArrayList(options.points)
        set(value) { field = ArrayList(value); onChange() }
    var color: Int = options.color
        set(value) { field = value; onChange() }
    val width: Float = options.width
    var isRemoved = false; private set

    fun remove() {
        isRemoved = true
        onChange()
    }
}

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

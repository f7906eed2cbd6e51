/*
 * Stand-in for the Google Maps SDK (maps are drawn inside the Google Play services app, which
 * does not run here): a MapView that draws the polylines and markers it holds on a plain
 * background, and a GoogleMap whose Projection uses Web-Mercator arithmetic from the camera's
 * target and zoom.
 */
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float?)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)
}

class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int) {
    /**
     * The world is 256 px wide at zoom 0 and doubles with each zoom level. The Maps SDK counts 256
     * dp, so on a screen whose density is not 1, points land at other pixels than on a real map.
     * No bearing or tilt enters the arithmetic, unlike the SDK's projection.
     */
    private val worldSize = 256.0 * 2.0.pow(camera.zoom.toDouble())

    private fun worldX(lng: Double) = (lng + 180.0) / 360.0 * worldSize

    private fun worldY(lat: Double): Double {
        val s = sin(lat * PI / 180.0).coerceIn(-0.9999, 0.9999)
        return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * worldSize
    }

    fun toScreenLocation(latLng: LatLng): Point = Point(
        (worldX(latLng.longitude) - worldX(camera.target.longitude) + width / 2.0).toInt(),
        (worldY(latLng.latitude) - worldY(camera.target.latitude) + height / 2.0).toInt()
    )

    fun fromScreenLocation(point: Point): LatLng {
        val x = point.x - width / 2.0 + worldX(camera.target.longitude)
        val y = point.y - height / 2.0 + worldY(camera.target.latitude)
        val lng = x / worldSize * 360.0 - 180.0
        val lat = (2 * atan(exp((0.5 - y / worldSize) * 2 * PI)) - PI / 2) * 180.0 / PI
        return LatLng(lat, lng)
    }
}

class GoogleMap internal constructor(private val view: MapView) {
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnMapLongClickListener {
        fun onMapLongClick(latLng: LatLng)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface SnapshotReadyCallback {
        fun onSnapshotReady(bitmap: Bitmap?)
    }

    /**
     * markers and polylines are public lists, which GoogleMap in the SDK does not expose.
     */
    val markers = ArrayList<Marker>()
    val polylines = ArrayList<Polyline>()
    var infoWindowAdapter: InfoWindowAdapter? = null; private set
    var onMapLongClickListener: OnMapLongClickListener? = null; private set
    var onMarkerClickListener: OnMarkerClickListener? = null; private set
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f); private set
    /**
     * No MAP_TYPE_NONE or MAP_TYPE_HYBRID is defined here, and any code other than satellite or
     * terrain draws the normal background.
     */
    var mapType: Int = MAP_TYPE_NORMAL
        set(value) { field = value; view.invalidate() }

    val projection: Projection
        get() = Projection(cameraPosition, view.width, view.height)

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom)
        view.invalidate()
    }

    /**
     * Jumps at once, whereas the SDK animates the camera over time.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /**
     * The adapter is only stored and no info window is ever drawn, unlike the SDK, which shows one
     * for a clicked marker.
     */
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {
        onMapLongClickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        onMarkerClickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options) { markers.removeAll { it.isRemoved }; view.invalidate() }
        markers.add(marker)
        view.invalidate()
        return marker
    }

    fun addPolyline(options: PolylineOptions): Polyline {
        val polyline = Polyline(options) { polylines.removeAll { it.isRemoved }; view.invalidate() }
        polylines.add(polyline)
        view.invalidate()
        return polyline
    }

    fun clear() {
        markers.clear()
        polylines.clear()
        view.invalidate()
    }

    /**
     * Draws the view and calls back synchronously on the calling thread, whereas the SDK delivers
     * the snapshot later.
     */
    fun snapshot(callback: SnapshotReadyCallback) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        callback.onSnapshotReady(bitmap)
    }

    internal fun draw(canvas: Canvas) {
        // Only a flat colour per map type is drawn, with no tiles, streets or imagery.
        canvas.drawColor(when (mapType) {
            MAP_TYPE_SATELLITE -> Color.rgb(60, 80, 60)
            MAP_TYPE_TERRAIN -> Color.rgb(225, 215, 190)
            else -> Color.rgb(235, 235, 230)
        })
        val projection = projection
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
        for (line in polylines) {
            paint.color = line.color
            paint.strokeWidth = line.width
            line.points.zipWithNext { a, b ->
                val p = projection.toScreenLocation(a)
                val q = projection.toScreenLocation(b)
                canvas.drawLine(p.x.toFloat(), p.y.toFloat(), q.x.toFloat(), q.y.toFloat(), paint)
            }
        }
        for (marker in markers) {
            val p = projection.toScreenLocation(marker.position)
            val icon = marker.icon?.bitmap
            if (icon != null) canvas.drawBitmap(icon, p.x - icon.width / 2f, p.y - icon.height.toFloat(), null)
            else drawDefaultPin(canvas, p.x.toFloat(), p.y.toFloat())
        }
    }

    /** A marker without an icon: a plain red pin whose point stands on the position, 40 px high. */
    private fun drawDefaultPin(canvas: Canvas, x: Float, y: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(219, 68, 55) }
        canvas.drawCircle(x, y - 26f, 13f, paint)
        canvas.drawPath(Path().apply { moveTo(x - 11f, y - 20f); lineTo(x + 11f, y - 20f); lineTo(x, y); close() }, paint)
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
    }
}

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val map = GoogleMap(this)

    /** A long press reports its LatLng; a tap on a marker's icon reports the marker. */
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onLongPress(e: MotionEvent) {
            map.onMapLongClickListener?.onMapLongClick(map.projection.fromScreenLocation(Point(e.x.toInt(), e.y.toInt())))
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // lastOrNull makes the marker added last win where icons overlap, whereas the SDK also
            // weighs z-index. A marker without an icon is hit within a 40 × 40 box standing on its
            // position.
            val hit = map.markers.lastOrNull { marker ->
                val p = map.projection.toScreenLocation(marker.position)
                val icon = marker.icon?.bitmap
                val w = (icon?.width ?: 40) / 2f
                val h = (icon?.height ?: 40).toFloat()
                e.x in p.x - w..p.x + w && e.y in p.y - h..p.y.toFloat()
            } ?: return false
            // When the listener returns false or is unset, nothing more happens. The SDK then
            // centres the camera on the marker and opens its info window.
            return map.onMarkerClickListener?.onMarkerClick(hit) ?: false
        }
    })

    /**
     * Only long presses and marker taps are handled. Drags and pinches never move the camera, and
     * there is no plain map-click callback, unlike the SDK.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event)

    init {
        setWillNotDraw(false)
    }

    /**
     * These lifecycle calls do nothing, whereas the SDK's MapView needs them forwarded to load and
     * run the map.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    override fun onDraw(canvas: Canvas) {
        map.draw(canvas)
    }
}

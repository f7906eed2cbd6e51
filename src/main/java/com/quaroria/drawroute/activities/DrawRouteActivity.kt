/*
 * Keeps the drawn route as a list of segments in routeSegments. Touch strokes on the overlay add
 * segments, eraser strokes split them, and undo and redo replay entries between history and
 * redoStack. Each change to the segments ends in drawRouteFor, which rebuilds the flat route list,
 * the polylines, the distance markers and the distance text. The map arrives asynchronously, so
 * touches, pins and the restored saved route wait for onMapReady. Saving first takes a map
 * snapshot; snapping and elevation fetch from a web service on IO coroutines and apply results on
 * the main thread.
 */
package com.quaroria.drawroute.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.DrawRouteBinding
import app.binding.ItemPinInfoWindowBinding
import app.dialogs.AdStateTracker
import app.dialogs.drawableToBitmapDescriptor
import app.dialogs.saveBitmap
import app.dialogs.showActivityTypeDialog
import app.dialogs.showAddPinDialog
import app.dialogs.showColorPickerDialog
import app.dialogs.showConfirmDialog
import app.dialogs.showEditPinDialog
import app.dialogs.showMapTypeDialog
import app.dialogs.showSaveDiscardDialog
import app.dialogs.showSaveRouteDialog
import app.dialogs.toGpxString
import app.listeners.ChoiceListener
import app.listeners.ColorListener
import app.listeners.ConfirmListener
import app.listeners.MapTypeListener
import app.listeners.PinActionListener
import app.routes.ui.PinInfoWindowAdapter
import com.common.module.storage.AppPref
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.model.AllInfoDataClass
import com.quaroria.drawroute.datalayers.model.ElevationData
import com.quaroria.drawroute.datalayers.model.EraseRouteModel
import com.quaroria.drawroute.datalayers.model.MarkerDataClass
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import interfaces.BaseView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.GpxWriter
import utils.FileUriHelper
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The draw screen: draws a route on the map by hand or snapped to roads, erases parts of it,
 * undoes and redoes, drops pins, shows the distance and the elevation graph, and saves, updates,
 * shares and exports the route.
 */
class DrawRouteActivity : BaseActivity<DrawRouteBinding>(BindingInflaterFunction), BaseView {

    var map: GoogleMap? = null
    val markers = ArrayList<MarkerDataClass>()
    /**
     * The points of all segments joined in order and rebuilt by drawRouteFor; save, share, export
     * and the elevation chart read it.
     */
    val route = ArrayList<LatLng>()
    /**
     * The main record of the drawing: each inner list is one stroke or a piece left by erasing.
     * route, the polylines and the distance are all derived from it.
     */
    var routeSegments: ArrayList<ArrayList<LatLng>>? = ArrayList()
    val elevationPoints = ArrayList<LatLng>()
    val graphValues = ArrayList<Double>()
    val elevationData: MutableList<ElevationData> = ArrayList()
    var routeJob: Job? = null
    var touchLatLng: LatLng? = null

    var isEditMode = false
    var savedRoute: SaveRouteDataClass? = null
    var routeId: Int? = null
    var routeColor: Int? = Color.BLUE
    var activityType: Int? = 0
    var mapType: Int = 0
    var distanceUnit: Int = 0

    /**
     * Undo stack. A "draw" entry holds the added segment list itself; an "erase" entry holds the
     * erased points and a copy of all segments as they were before the erase.
     */
    private val history = ArrayList<AllInfoDataClass>()
    /**
     * Undone entries waiting for redo; a new stroke or erase clears it.
     */
    private val redoStack = ArrayList<AllInfoDataClass>()
    /**
     * One entry per erase still in effect; it is stored with the saved route.
     */
    private val eraseList = ArrayList<EraseRouteModel>()
    private val polylines = ArrayList<Polyline>()
    private val distanceMarkers = ArrayList<Marker>()
    /**
     * drawing starts true, so the first stroke draws without choosing a tool.
     */
    private var drawing = true
    private var erasing = false
    private var autoSnap = false
    private var changed = false
    private var showDistanceMarkers = false
    /**
     * Map points of the stroke in progress, converted from screen points as the finger moves.
     */
    private val stroke = ArrayList<LatLng>()
    private val eraseStroke = ArrayList<Point>()
    private var strokeLine: Polyline? = null
    /**
     * The previous touch position in screen pixels, where the next eraser line starts.
     */
    private var lastX = 0
    private var lastY = 0
    private val geocoder by lazy { Geocoder(this) }

    /**
     * Writes route as GPX text into the document the user created; a cancelled picker or a missing
     * uri writes nothing.
     */
    private val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == RESULT_OK && uri != null) {
            contentResolver.openOutputStream(uri)?.use { it.write(toGpxString(route, savedRoute?.routeName ?: "").toByteArray()) }
            showToast(getString(R.string.exported_gpx_file_successfully), true)
        }
    }

    /**
     * BaseActivity's onAdSettingsLoaded reaches onComplete below, which does nothing on this
     * screen.
     */
    override fun getCompletionListener(): BaseView = this

    override fun onComplete() {}

    /** Back with unsaved changes asks to save or discard first. */
    override fun exitAppOnBack(): Boolean {
        // If nothing is drawn or nothing changed since the last save, the screen closes at once.
        if (!changed || route.isEmpty()) return true
        // Discard finishes the screen and save goes through onSaveClick; returning false keeps the
        // screen open while the dialog shows.
        showSaveDiscardDialog({ finish() }, { onSaveClick() })
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = AppPref.getInstance().sharedPreferences
        // Preferences give the defaults. A saved route opened for editing overrides map type,
        // activity type and colour below, but only for extras its intent carries.
        mapType = pref.getInt("SELECTED_MAP", 0)
        activityType = pref.getInt("SELECTED_ACTIVITY_TYPE", 0)
        distanceUnit = pref.getInt("SELECTED_DISTANCE_UNIT", 0)
        showDistanceMarkers = pref.getBoolean("IS_DISTANCE_MARKER", false)
        isEditMode = intent.getBooleanExtra(AdStateTracker.FROM_SAVED_KEY, false)
        if (isEditMode) {
            // The route JSON comes from AdStateTracker.pendingRouteData, not from the intent.
            savedRoute = Gson().fromJson(AdStateTracker.pendingRouteData, SaveRouteDataClass::class.java)
            routeId = intent.getSerializableExtra(AdStateTracker.ROUTE_ID_KEY) as Int?
            mapType = intent.getSerializableExtra(AdStateTracker.MAP_TYPE_KEY) as Int? ?: mapType
            activityType = intent.getSerializableExtra(AdStateTracker.ACTIVITY_TYPE_KEY) as Int? ?: activityType
            routeColor = intent.getSerializableExtra(AdStateTracker.POLYLINE_COLOR_KEY) as Int? ?: routeColor
        }
        setWindowFullScreen(binding.tbMain.toolbar)
        // MapView needs the activity lifecycle passed on; onResume, onPause and onDestroy below do
        // the same.
        binding.drawRouteMap.onCreate(savedInstanceState)
        binding.drawRouteMap.getMapAsync { onMapReady(it) }
        // Save, the elevation panel and the popup distance stay hidden until the user edits or
        // opens the graph.
        binding.btnSave.visibility = View.GONE
        binding.clElevationContainer.visibility = View.GONE
        binding.tvDistanceOfPopup.visibility = View.GONE
        showActivityType()
        showDistance()
        setupClickListeners()
    }

    private fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.mapType = mapTypeOf(mapType)
        googleMap.setInfoWindowAdapter(PinInfoWindowAdapter(this))
        moveToCurrentLocation()
        // A long press opens the add-pin dialog with a fresh holder for the new pin.
        googleMap.setOnMapLongClickListener { latLng ->
            val selected = Ref.ObjectRef<MarkerDataClass?>()
            showAddPinDialog(googleMap, latLng, this, pinCallback(selected))
        }
        // Returning true consumes the click, so the map's own info window and camera move are
        // skipped and the edit/delete popup shows instead.
        googleMap.setOnMarkerClickListener { marker -> showPinActions(marker); true }
        // The saved route is restored only here, because its pins and polylines need the map.
        savedRoute?.let { restoreSavedRoute(it) }
    }

    private fun restoreSavedRoute(saved: SaveRouteDataClass) {
        // Each segment is copied, so later edits leave the lists inside savedRoute untouched.
        routeSegments = ArrayList(saved.lstRouteOfRote.map { ArrayList(it) })
        history.addAll(saved.lstAll)
        eraseList.addAll(saved.lstErase)
        for (pin in saved.lstPin) {
            map?.addMarker(MarkerOptions().position(pin.markerLatlng).title(pin.title)
                .contentDescription(pin.description).icon(drawableToBitmapDescriptor(this, pin.pin)))
            markers.add(pin)
        }
        // With null points, this redraws the restored segments without adding one.
        drawRouteFor(false, null)
        // Centers on the first point at zoom 15; an empty route leaves the camera as it is.
        route.firstOrNull()?.let { map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f)) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        // Tapping draw toggles it and turns erase and pin off; tapping erase toggles it and turns
        // draw off.
        binding.llDrawRoute.setOnClickListener { selectTool(!drawing, false, false) }
        binding.llDrawRoute.isSelected = drawing
        binding.ivErase.setOnClickListener { selectTool(false, !erasing, false) }
        // The pin tool: drawing and erasing off, so that a long press on the map adds a pin.
        binding.ivMarker.setOnClickListener { selectTool(false, false, true) }
        binding.ivAutoSnap.setOnClickListener {
            autoSnap = !autoSnap
            binding.ivAutoSnap.isSelected = autoSnap
        }
        binding.overlayOfMap.setOnTouchListener { _, event -> onOverlayTouch(event) }
        binding.ivUndo.setOnClickListener { undo() }
        binding.ivRedo.setOnClickListener { redo() }
        binding.ivCurrentLocation.setOnClickListener { moveToCurrentLocation() }
        binding.ivColorPicker.setOnClickListener {
            showColorPickerDialog(object : ColorListener {
                override fun onColorSelected(color: Int) {
                    routeColor = color
                    changedByUser()
                    drawRouteFor(false, null)
                }
            }, routeColor)
        }
        binding.tbMain.ivMapLayers.setOnClickListener {
            showMapTypeDialog(object : MapTypeListener {
                override fun onMapTypeSelected(mapType: Int) {
                    this@DrawRouteActivity.mapType = mapType
                    map?.mapType = mapTypeOf(mapType)
                    changedByUser()
                }
            }, false, mapType, false)
        }
        binding.tvActivityType.setOnClickListener {
            showActivityTypeDialog(object : ChoiceListener {
                override fun onChoiceSelected(choice: Int) {
                    activityType = choice
                    showActivityType()
                    changedByUser()
                }
            }, activityType ?: 0, false)
        }
        binding.tbMain.edtSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                searchPlace(view.text.toString())
                true
            } else false
        }
        binding.tbMain.ivBackOfDrawRoute.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ivCancel.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnSave.setOnClickListener { onSaveClick() }
        binding.llElevation.setOnClickListener { showElevation() }
        binding.ivElevationCancel.setOnClickListener { closeElevation() }
        binding.llRouteShare.setOnClickListener { shareRoute() }
        binding.llGpxExport.setOnClickListener { exportRoute() }
    }

    /** Turns the draw, erase and pin tools on or off and shows which are selected. */
    private fun selectTool(draw: Boolean, erase: Boolean, pin: Boolean) {
        drawing = draw
        erasing = erase
        binding.eraseView.visibility = if (erase) View.VISIBLE else View.GONE
        binding.llDrawRoute.isSelected = draw
        binding.ivErase.isSelected = erase
        // The pin tool keeps no flag of its own; it only marks the button as selected.
        binding.ivMarker.isSelected = pin
    }

    /**
     * Turns one touch event into a stroke point. Down starts a new stroke, move and up extend it,
     * and up also finishes it. Other actions, such as a second finger, are consumed without adding
     * a point.
     */
    private fun onOverlayTouch(event: MotionEvent): Boolean {
        val googleMap = map ?: return false
        // With both tools off, the touch is not consumed and passes on to the map for panning and
        // long press.
        if (!drawing && !erasing) return false
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stroke.clear()
                eraseStroke.clear()
                lastX = x
                lastY = y
            }
            // Draws the eraser feedback line from the previous point to this one; down only
            // records the start.
            MotionEvent.ACTION_MOVE -> if (erasing) binding.eraseView.addStroke(lastX, lastY, x, y)
            MotionEvent.ACTION_UP -> {
                if (erasing) binding.eraseView.addStroke(lastX, lastY, x, y)
            }
            else -> return true
        }
        if (drawing) {
            // Example: a down at (100, 200) followed by moves adds one map point per event,
            // converted with the current projection; the preview polyline is redrawn each time.
            stroke.add(googleMap.projection.fromScreenLocation(Point(x, y)))
            strokeLine?.remove()
            strokeLine = googleMap.addPolyline(PolylineOptions().addAll(stroke).color(routeColor ?: Color.BLUE).width(10f))
        } else {
            eraseStroke.add(Point(x, y))
        }
        lastX = x
        lastY = y
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            if (drawing) finishStroke() else finishErase()
        }
        return true
    }

    private fun finishStroke() {
        strokeLine?.remove()
        strokeLine = null
        // A tap leaves a single point, and a stroke of fewer than two points is dropped.
        if (stroke.size < 2) return
        // A copy is taken because stroke is cleared on the next down. The same list goes into
        // history, so undo and snapping can find it by identity.
        val segment = ArrayList(stroke)
        routeSegments?.add(segment)
        history.add(AllInfoDataClass("draw", segment))
        redoStack.clear()
        changedByUser()
        drawRouteFor(false, null)
        if (autoSnap) {
            // Snapping runs on an IO coroutine, so the hand-drawn stroke shows before any network
            // reply.
            CoroutineScope(Dispatchers.IO).launch { snapRouteLambda(segment, this@DrawRouteActivity) }
        }
    }

    /** Removes the route points under the eraser stroke, splitting segments there. */
    private fun finishErase() {
        val googleMap = map ?: return
        binding.eraseView.clear()
        val projection = googleMap.projection
        // The eraser reaches 25 screen pixels. A route point lies under the eraser when its screen
        // position is within 25 px of any eraser point: a point at (110, 200) against a touch at
        // (100, 200) is 10 px away and is erased.
        val radius = 25f
        // A deep copy of every segment from before the erase, kept in history for undo.
        val before = ArrayList((routeSegments ?: return).map { ArrayList(it) })
        val erased = ArrayList(before.flatten().filter { point ->
            val p = projection.toScreenLocation(point)
            eraseStroke.any { hypot((it.x - p.x).toDouble(), (it.y - p.y).toDouble()) <= radius }
        })
        // A stroke that hits no point changes nothing and adds no history entry.
        if (erased.isEmpty()) return
        routeSegments = ArrayList(before.flatMap { splitOn(it, erased) })
        eraseList.add(EraseRouteModel(erased, null, before))
        history.add(AllInfoDataClass("erase", erased, null, before))
        redoStack.clear()
        changedByUser()
        drawRouteFor(false, null)
    }

    private fun undo() {
        // With empty history, nothing happens.
        val last = history.removeLastOrNull() ?: return
        if (last.action == "erase") {
            // Undoing an erase restores the pre-erase copy, copied again so the history entry
            // stays intact for redo.
            routeSegments = ArrayList(last.lstOfLst!!.map { ArrayList(it) })
            eraseList.removeLastOrNull()
        } else {
            // Undoing a draw removes the segment stored in the entry.
            routeSegments?.remove(last.lst)
        }
        redoStack.add(last)
        changedByUser()
        drawRouteFor(false, null)
    }

    private fun redo() {
        val next = redoStack.removeLastOrNull() ?: return
        if (next.action == "erase") {
            val erased = next.lst!!
            // Redoing an erase splits the current segments on the same points again instead of
            // restoring a snapshot.
            routeSegments = ArrayList(routeSegments!!.flatMap { splitOn(it, erased) })
            eraseList.add(EraseRouteModel(erased, null, next.lstOfLst))
        } else {
            routeSegments?.add(next.lst!!)
        }
        history.add(next)
        changedByUser()
        drawRouteFor(false, null)
    }

    /** The parts of a segment between erased points; a part of one point is dropped. */
    private fun splitOn(segment: ArrayList<LatLng>, erased: List<LatLng>): List<ArrayList<LatLng>> {
        // Example: [A, B, C, D, E] with C erased gives [A, B] and [D, E]; with B erased, [A] is
        // dropped and [C, D, E] is kept.
        val parts = ArrayList<ArrayList<LatLng>>()
        var current = ArrayList<LatLng>()
        for (point in segment) {
            // Membership uses LatLng equality, so a point equal to an erased one is cut wherever
            // it occurs.
            if (point in erased) {
                if (current.size > 1) parts.add(current)
                current = ArrayList()
            } else current.add(point)
        }
        if (current.size > 1) parts.add(current)
        return parts
    }

    /** Redraws every segment, the distance and the distance markers; route becomes the joined points. */
    fun drawRouteFor(animate: Boolean, points: ArrayList<LatLng>?) {
        // A non-null points list is added as a new segment before the redraw.
        points?.let { routeSegments?.add(it) }
        route.clear()
        routeSegments?.forEach { route.addAll(it) }
        // Old polylines are removed first, so each redraw leaves one polyline per segment.
        polylines.forEach { it.remove() }
        polylines.clear()
        map?.let { googleMap ->
            routeSegments?.forEach {
                polylines.add(googleMap.addPolyline(PolylineOptions().addAll(it).color(routeColor ?: Color.BLUE).width(10f)))
            }
        }
        drawDistanceMarkers()
        showDistance()
        // With animate set, the camera moves to the route's last point.
        if (animate) route.lastOrNull()?.let { map?.animateCamera(CameraUpdateFactory.newLatLng(it)) }
    }

    private fun drawDistanceMarkers() {
        distanceMarkers.forEach { it.remove() }
        distanceMarkers.clear()
        val googleMap = map ?: return
        if (!showDistanceMarkers) return
        // Gives kilometres per display unit. convertDistance(1.0) is units per km, so for miles
        // this is 1 / 0.621371 ≈ 1.609 km.
        val unitKm = convertDistance(1.0).let { if (it == 0.0) 1.0 else 1.0 / it }
        // walked carries over from one segment to the next, but the gap between segments is not
        // counted.
        var walked = 0.0
        var next = unitKm
        for (segment in routeSegments ?: return) {
            segment.zipWithNext { a, b ->
                walked += distanceKm(a, b)
                // A hop longer than one unit places several markers at its end point. With km, a
                // hop from 0.8 to 3.2 km adds markers 1, 2 and 3, all at b.
                while (walked >= next) {
                    // The label is the number of units reached so far, cut to a whole number.
                    val label = (next / unitKm).toInt().toString()
                    distanceMarkers.add(googleMap.addMarker(MarkerOptions().position(b).title(label)))
                    next += unitKm
                }
            }
        }
    }

    private fun showDistance() {
        binding.tvDistance.text = distanceText()
        binding.tvDistanceUnit.text = unitText()
    }

    /**
     * Example: 1.5 km shown in miles is 1.5 × 0.621371 = 0.932, printed as 0.93.
     */
    private fun distanceText() = String.format("%.2f", convertDistance(totalDistance()))

    /**
     * The unit codes match convertDistance; any code above 2 reads as nautical miles.
     */
    private fun unitText() = when (distanceUnit) {
        0 -> getString(R.string.km)
        1 -> getString(R.string.miles)
        2 -> getString(R.string.meter)
        else -> getString(R.string.nautical_miles)
    }

    private fun showActivityType() {
        binding.tvActivityType.text = getString(
            when (activityType) {
                1 -> R.string.cycling
                2 -> R.string.motorbike_driving
                3 -> R.string.walking
                else -> R.string.car_driving
            }
        )
    }

    /**
     * Called by strokes, erases, undo, redo, colour, map type, activity type and kept pins. It
     * marks the route unsaved and shows the button, labelled Update when editing a saved route.
     */
    private fun changedByUser() {
        changed = true
        binding.btnSave.visibility = View.VISIBLE
        binding.btnSave.text = getString(if (isEditMode) R.string.update else R.string.save)
    }

    /** The route's length in kilometres: each segment's own length, without the gaps between them. */
    private fun totalDistance() = routeSegments?.sumOf { getComputedDistance(it) } ?: 0.0

    /** Length of a polyline in kilometres (haversine). */
    fun getComputedDistance(points: ArrayList<LatLng>): Double =
        points.zipWithNext { a, b -> distanceKm(a, b) }.sum()

    private fun distanceKm(a: LatLng, b: LatLng): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        // Haversine: h is the squared half-chord, and 2 × 6371 × asin(√h) is the arc on a sphere
        // of radius 6371 km. Example: 1° of latitude gives h ≈ 7.62e-5, about 111.2 km.
        val h = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    /** Kilometres in the chosen unit: 0 km, 1 mi, 2 m, else nautical miles. */
    fun convertDistance(km: Double): Double = when (distanceUnit) {
        0 -> km
        1 -> km * 0.621371
        2 -> km * 1000
        else -> km * 0.539957
    }

    private fun mapTypeOf(code: Int) = when (code) {
        1 -> GoogleMap.MAP_TYPE_SATELLITE
        2 -> GoogleMap.MAP_TYPE_TERRAIN
        else -> GoogleMap.MAP_TYPE_NORMAL
    }

    @SuppressLint("MissingPermission")
    private fun moveToCurrentLocation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS provider's last known location is tried first, then the network's. With neither,
        // or when a SecurityException occurs, the camera stays put.
        val location = try {
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        } ?: return
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
    }

    private fun searchPlace(text: String) {
        // From API 33 the geocoder answers through a listener, and its results are posted to the
        // UI thread before they touch the map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(text, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    runOnUiThread { showPlace(addresses.firstOrNull()) }
                }

                override fun onError(errorMessage: String?) {
                    runOnUiThread { showPlace(null) }
                }
            })
        } else {
            // Older versions block on the calling thread, and any exception counts as no result.
            @Suppress("DEPRECATION")
            showPlace(try {
                geocoder.getFromLocationName(text, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            })
        }
    }

    private fun showPlace(address: Address?) {
        // No match or an error shows a short toast; a match centers the map on it at zoom 14.
        if (address == null) {
            showToast(getString(R.string.place_not_found), false)
        } else {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(address.latitude, address.longitude), 14f))
        }
    }

    /** MarkerInfoCallback, and a kept pin counts as a change to save. */
    private fun pinCallback(selected: Ref.ObjectRef<MarkerDataClass?>) = object : PinActionListener {
        // The holder is shared with MarkerInfoCallback, so the dialog and the callback act on the
        // same pin.
        private val callback = MarkerInfoCallback(this@DrawRouteActivity, selected)

        override fun onPinAction(marker: Marker?, title: String, desc: String, icon: Int, color: Int, error: Boolean) {
            callback.onPinAction(marker, title, desc, icon, color, error)
            // Only an entry with non-blank title and description marks the route changed.
            if (!error) changedByUser()
        }
    }

    private fun showPinActions(marker: Marker) {
        val selected = Ref.ObjectRef<MarkerDataClass?>()
        // The pin is matched by position. A marker with no entry in markers, such as a distance
        // marker, gets no popup.
        selected.element = markers.firstOrNull { it.markerLatlng == marker.position } ?: return
        val popupBinding = ItemPinInfoWindowBinding.inflate(LayoutInflater.from(this), null, false)
        val window = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupBinding.ivEditPin.setOnClickListener {
            window.dismiss()
            showEditPinDialog(selected.element, pinCallback(selected), this, marker)
        }
        popupBinding.ivDeletePin.setOnClickListener {
            val callback = MarkerDeleteCallback(this, selected, marker, window)
            showConfirmDialog(object : ConfirmListener {
                override fun onResult(yes: Boolean) {
                    callback.onResult(yes)
                    // Only the flag is set here, so the Save button's visibility and label stay as
                    // they were.
                    if (yes) changed = true
                }
            })
        }
        // The popup opens at the marker's screen position, measured from the root view's top-left
        // corner (gravity 0).
        val point = map!!.projection.toScreenLocation(marker.position)
        window.showAtLocation(binding.root, 0, point.x, point.y)
    }

    private fun onSaveClick() {
        // With nothing drawn, there is nothing to save.
        if (route.isEmpty()) return
        // The snapshot arrives asynchronously; a null bitmap leaves the image path empty.
        map?.snapshot { bitmap ->
            val path = bitmap?.let { saveBitmap(it, true) } ?: ""
            if (isEditMode) {
                // An edited route is serialized again under its old name and stored without a
                // dialog.
                val json = Gson().toJson(currentRouteData(savedRoute?.routeName ?: "", path))
                CoroutineScope(Dispatchers.IO).launch {
                    updateRouteLambda(this@DrawRouteActivity, json)
                    // UI updates after storing run on the main thread; the result carries showAds
                    // = true for the calling screen.
                    withContext(Dispatchers.Main) {
                        changed = false
                        binding.btnSave.text = getString(R.string.saved)
                        setResult(RESULT_OK, Intent().putExtra("showAds", true))
                    }
                }
                return@snapshot
            }
            // A new route goes through the save dialog, which receives all the state it needs to
            // store it, plus the intent's isFinish flag.
            showSaveRouteDialog(
                route, graphValues, totalDistance(), this, markers, routeSegments ?: ArrayList(),
                path, SavedCallback(this), history, routeColor ?: Color.BLUE, mapType,
                SaveNameErrorCallback(this), eraseList, intent.getBooleanExtra("isFinish", false), activityType ?: 0
            )
        }
    }

    /**
     * route is copied, while segments, pins, history and the erase list are passed as the live
     * lists.
     */
    private fun currentRouteData(name: String, snapshot: String) = SaveRouteDataClass(
        name, totalDistance(), ArrayList(route), routeSegments ?: ArrayList(), markers, snapshot,
        history, eraseList
    )

    private fun showElevation() {
        if (route.isEmpty()) return
        binding.clElevationContainer.visibility = View.VISIBLE
        binding.elevationProgress.visibility = View.VISIBLE
        binding.tvElevationDistance.text = distanceText()
        binding.tvElevationDistanceUnit.text = unitText()
        binding.tvElevationActivityType.text = binding.tvActivityType.text
        elevationPoints.clear()
        graphValues.clear()
        elevationData.clear()
        // Example: if the selected index's elevation point sits at position 7 of route, the first
        // 8 points are passed. indexOf finds the first equal point.
        binding.mpElevationLineChart.setOnValueSelectedListener { index ->
            CoroutineScope(Dispatchers.Main).launch { moveViewAlongPolylineLambda(this@DrawRouteActivity, ArrayList(route.subList(0, route.indexOf(elevationPoints[index]) + 1)), index) }
        }
        // Segments are fetched one after another on an IO scope; the first failure stops the loop
        // and shows a toast on the main thread. routeJob is kept so that closing the panel or the
        // screen can cancel it.
        routeJob = ioCoroutineScopeProvider().launch {
            try {
                for (segment in ArrayList(routeSegments ?: ArrayList())) elevationResponseLambda(segment, this@DrawRouteActivity)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.elevationProgress.visibility = View.GONE
                    showToast(getString(R.string.service_unreachable), true)
                }
            }
        }
    }

    private fun closeElevation() {
        // Cancelling stops pending elevation requests; data already collected stays until the
        // panel opens again.
        routeJob?.cancel()
        binding.clElevationContainer.visibility = View.GONE
        binding.tvDistanceOfPopup.visibility = View.GONE
    }

    fun updateElevationGraph() {
        // Entries are sorted with ElevationIdComparator before their point lists are joined into
        // one series, so the chart follows that order.
        elevationData.sortWith(ElevationIdComparator())
        binding.elevationProgress.visibility = View.GONE
        binding.mpElevationLineChart.setData(elevationData.flatMap { it.lst })
    }

    /**
     * Trailing slashes are trimmed from the base, so base and path meet with exactly one slash.
     */
    private fun serviceUrl(path: String) = getString(R.string.route_service_url).trimEnd('/') + path

    /**
     * Uses the same codes as showActivityType: 1 cycling, 2 motorbike, 3 walking, anything else
     * driving.
     */
    private fun travelMode() = when (activityType) {
        1 -> "cycling"
        2 -> "motorbike"
        3 -> "walking"
        else -> "driving"
    }

    /** Elevation in metres at a point, from the elevation service. */
    suspend fun fetchElevation(lat: Double, lng: Double): Double = withContext(Dispatchers.IO) {
        // A blocking read on the IO dispatcher. The reply must be a JSON object with a numeric
        // "elevation" field; anything else throws to the caller.
        val json = URL(serviceUrl("/elevation?lat=$lat&lng=$lng")).readText()
        JsonParser.parseString(json).asJsonObject.get("elevation").asDouble
    }

    /** Replaces the last drawn segment with the routing service's route between its ends. */
    suspend fun requestSnappedRoute(from: LatLng, to: LatLng) {
        // Any network or parse failure shows a toast and leaves the route as drawn.
        val points = try {
            withContext(Dispatchers.IO) {
                val json = URL(serviceUrl("/route?from=${from.latitude},${from.longitude}" +
                        "&to=${to.latitude},${to.longitude}&mode=${travelMode()}")).readText()
                // The reply must hold "points" as an array of [lat, lng] pairs.
                JsonParser.parseString(json).asJsonObject.getAsJsonArray("points")
                    .map { LatLng(it.asJsonArray[0].asDouble, it.asJsonArray[1].asDouble) }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { showToast(getString(R.string.service_unreachable), true) }
            return
        }
        withContext(Dispatchers.Main) {
            val segments = routeSegments ?: return@withContext
            // The segment is looked up by its ends on the main thread, because the user may have
            // erased or undone it while the request ran; if it is gone, nothing changes.
            val index = segments.indexOfLast { it.first() == from && it.last() == to }
            if (index < 0) return@withContext
            val snapped = ArrayList(points)
            val drawn = segments[index]
            segments[index] = snapped
            // The history entry that held the drawn list, matched by identity, now holds the
            // snapped one, so undo removes the snapped segment.
            history.replaceAll { if (it.lst === drawn) AllInfoDataClass(it.action, snapped) else it }
            drawRouteFor(false, null)
        }
    }

    private fun shareRoute() {
        if (route.isEmpty()) return
        // The GPX file goes to the cache directory under a time-stamped name. FileUriHelper turns
        // it into a uri, which the read grant below opens to the receiving app.
        val file = GpxWriter(cacheDir.absolutePath).writeGpxFile(ArrayList(route), "my_route" + System.currentTimeMillis(), savedRoute?.routeName ?: "")
        val uri = FileUriHelper.getUri(file, this)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setDataAndType(uri, "application/gpx+xml")
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) +
                "\n\nhttps://play.google.com/store/apps/details?id=" + packageName)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_gpx_file)))
    }

    private fun exportRoute() {
        if (route.isEmpty()) return
        // The system picker lets the user choose where to create the file; exportLauncher then
        // writes it.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/gpx+xml"
        intent.putExtra(Intent.EXTRA_TITLE, "my_route_" + System.currentTimeMillis() + ".gpx")
        exportLauncher.launch(intent)
    }

    override fun onResume() {
        super.onResume()
        binding.drawRouteMap.onResume()
    }

    override fun onPause() {
        // The map pauses before the activity does, the reverse of the order in onResume.
        binding.drawRouteMap.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Elevation requests stop before the map is destroyed.
        routeJob?.cancel()
        binding.drawRouteMap.onDestroy()
        super.onDestroy()
    }
}

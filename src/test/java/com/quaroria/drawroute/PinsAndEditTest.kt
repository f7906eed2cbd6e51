/*
 * Robolectric tests for the route editor, DrawRouteActivity, covering pins, the pin popup, opening
 * a saved route in edit mode, writing changes back, and distance markers. Touches are synthetic
 * MotionEvents sent to the clViewContainer view. longPress() waits between down and up, while
 * tap() sends both at once and then idles. A saved route is opened the way the list screen does
 * it: editIntent stores the route JSON in AdStateTracker.pendingRouteData and puts the ids and
 * choices into extras. Dialog fields are then filled and saved by id through dialogView, and the
 * results are read from the screen's markers, route and map, and from the database.
 */
package com.quaroria.drawroute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPinInfoWindowBinding
import app.binding.ItemPinMarkerPopupBinding
import app.dialogs.AdStateTracker
import com.common.module.storage.AppPref
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import com.quaroria.drawroute.datalayers.model.AllInfoDataClass
import com.quaroria.drawroute.datalayers.model.MarkerDataClass
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PinsAndEditTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = RouteDatabase.getInstance(app).appDatabaseDao()
    /**
     * The device is placed here in setUp, before any screen opens.
     */
    private val here = LatLng(48.137, 11.575)

    @Before
    fun setUp() {
        initWork()
        resetProcessState()
        placeDeviceAt(here)
    }

    /**
     * A null intent builds the activity with its default intent, and the idle afterwards runs what
     * the start-up posted.
     */
    private fun open(intent: Intent? = null): DrawRouteActivity =
        Robolectric.buildActivity(DrawRouteActivity::class.java, intent).setup().get().also { idleFor(50) }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same moment, and the meta state is 0; the event is
        // recycled once dispatched.
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        // Touches go to the clViewContainer view found from the root, not to the map view itself.
        view.rootView.findViewById<View>(R.id.clViewContainer).dispatchTouchEvent(event)
        event.recycle()
    }

    private fun longPress(screen: DrawRouteActivity, x: Float, y: Float) {
        touch(screen.binding.root, MotionEvent.ACTION_DOWN, x, y)
        // This wait between down and up is the only thing that separates a long press from tap().
        idleFor(1000)
        touch(screen.binding.root, MotionEvent.ACTION_UP, x, y)
        idleFor(10)
    }

    private fun tap(screen: DrawRouteActivity, x: Float, y: Float) {
        touch(screen.binding.root, MotionEvent.ACTION_DOWN, x, y)
        touch(screen.binding.root, MotionEvent.ACTION_UP, x, y)
        idleFor(500)
    }

    private fun latestPopup(): PopupWindow = shadowOf(app).latestPopupWindow

    private fun addPin(screen: DrawRouteActivity, x: Float, y: Float, title: String) {
        longPress(screen, x, y)
        (dialogView(R.id.etTitle) as EditText).setText(title)
        (dialogView(R.id.etDescription) as EditText).setText("about $title")
        dialogView(R.id.btnSave).performClick()
    }

    @Test
    fun longPressAddsAPinWithTheChosenIcon() {
        val screen = open()
        screen.binding.ivMarker.performClick() // the pin tool: the map gets the touches
        // Only the pin tool is selected; the draw and erase tools are not.
        assertEquals(listOf(true, false, false), listOf(screen.binding.ivMarker, screen.binding.llDrawRoute, screen.binding.ivErase).map { it.isSelected })
        longPress(screen, 100f, 100f)
        // Saving with empty fields shows a toast and leaves the dialog open.
        dialogView(R.id.btnSave).performClick()
        assertEquals(screen.getString(R.string.please_enter_value), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        dialogView(R.id.ivPin).performClick()
        val picker = ItemPinMarkerPopupBinding.bind(latestPopup().contentView).rvPinMarker
        idleFor(10)
        // The picker's list sits in a popup with no real layout pass, so it is measured and laid
        // out by hand at 1000 × 200 to give position 1 a view holder.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 1000, 200)
        (picker.findViewHolderForAdapterPosition(1) as RecyclerView.ViewHolder).itemView.performClick()
        (dialogView(R.id.etTitle) as EditText).setText("Cafe")
        (dialogView(R.id.etDescription) as EditText).setText("Good coffee")
        dialogView(R.id.btnSave).performClick()

        val pin = screen.markers.single()
        // The pin sits where the map projection puts the pressed screen point (100, 100).
        assertEquals(screen.map!!.projection.fromScreenLocation(android.graphics.Point(100, 100)), pin.markerLatlng)
        assertEquals(listOf("Cafe", "Good coffee"), listOf(pin.title, pin.description))
        // Icon 1 of the picker sets both the pin drawable and the res drawable to the cycling
        // pair.
        assertEquals(listOf(R.drawable.ic_marker_cycling_pin, R.drawable.ic_marker_cycling), listOf(pin.pin, pin.res))
        assertEquals(1, screen.map!!.markers.size)
    }

    @Test
    fun tappingAPinOffersEditAndDelete() {
        val screen = open()
        // A long press opens the pin dialog even with the draw tool selected.
        screen.binding.llDrawRoute.performClick()
        addPin(screen, 100f, 150f, "Gate")
        // The tap lands 10 px above the point where the pin was placed and still reaches it.
        tap(screen, 100f, 140f)
        // The pin's action popup wraps its content.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, latestPopup().width)
        val actions = ItemPinInfoWindowBinding.bind(latestPopup().contentView)
        actions.ivEditPin.performClick()
        assertEquals("Gate", (dialogView(R.id.etTitle) as EditText).text.toString())
        (dialogView(R.id.etTitle) as EditText).setText("North gate")
        dialogView(R.id.btnSave).performClick()
        assertEquals("North gate", screen.markers.single().title)

        tap(screen, 100f, 140f)
        val again = ItemPinInfoWindowBinding.bind(latestPopup().contentView)
        again.ivDeletePin.performClick()
        dialogView(R.id.btnConfirm).performClick()
        assertEquals(0, screen.markers.size)
        assertEquals(0, screen.map!!.markers.size)
    }

    private fun savedRoute(): Pair<RouteEntity, SaveRouteDataClass> {
        val segment = arrayListOf(LatLng(48.137, 11.575), LatLng(48.138, 11.576), LatLng(48.139, 11.578))
        // The pin's fields in order are position, title, description, pin drawable and res
        // drawable, matching the fields read in the first test.
        val pin = MarkerDataClass(LatLng(48.138, 11.576), "Bench", "Shade", R.drawable.ic_marker_flag_pin, R.drawable.ic_marker_flag)
        val data = SaveRouteDataClass("Old Town", 0.3, ArrayList(segment), arrayListOf(segment), arrayListOf(pin), "",
            arrayListOf(AllInfoDataClass("draw", segment)), ArrayList())
        // 0xFF00AA00 is an opaque ARGB colour; the literal is a Long above Int.MAX_VALUE, so
        // toInt() turns it into the negative Int stored in the column.
        dao.saveRoute(RouteEntity(allData = Gson().toJson(data), mapType = 2, polyLineColor = 0xFF00AA00.toInt(), activityType = 3))
        // setUp leaves the table empty, so the saved row is the only one.
        return dao.getData().single() to data
    }

    private fun editIntent(row: RouteEntity): Intent {
        // This is set before the intent is built and before the activity is created, since the
        // screen reads the route JSON from here and not from the extras.
        AdStateTracker.pendingRouteData = row.allData
        // Casting to Int? selects the Serializable putExtra overload, which is why the list-screen
        // test reads these extras with getSerializableExtra.
        return Intent(app, DrawRouteActivity::class.java).putExtra("isFinish", true)
            .putExtra(AdStateTracker.ROUTE_ID_KEY, row.id as Int?).putExtra(AdStateTracker.MAP_TYPE_KEY, row.mapType as Int?)
            .putExtra(AdStateTracker.ACTIVITY_TYPE_KEY, row.activityType as Int?)
            .putExtra(AdStateTracker.POLYLINE_COLOR_KEY, row.polyLineColor as Int?).putExtra(AdStateTracker.FROM_SAVED_KEY, true)
    }

    @Test
    fun aSavedRouteOpensInEditModeWithItsSegmentsPinsAndChoices() {
        val (row, data) = savedRoute()
        val screen = open(editIntent(row))
        assertTrue(screen.isEditMode)
        assertEquals(data, screen.savedRoute)
        // The route points, ids, colour, map type (2) and activity type (3) all come back from the
        // JSON and the extras.
        assertEquals(data.lstRoute, screen.route)
        assertEquals(listOf(row.id, row.polyLineColor, 2, 3), listOf(screen.routeId, screen.routeColor, screen.mapType, screen.activityType))
        assertEquals(data.lstPin, screen.markers)
        assertEquals(1, screen.map!!.markers.size)
        assertEquals(row.polyLineColor, screen.map!!.polylines.single().color)
        // The saved history holds one draw entry, so a single undo leaves no route points.
        screen.binding.ivUndo.performClick()
        assertEquals(0, screen.route.size)
    }

    @Test
    fun aChangeInEditModeIsWrittenBackWithUpdate() {
        val (row, _) = savedRoute()
        val screen = open(editIntent(row))
        // The save button stays hidden until something changes.
        assertEquals(View.GONE, screen.binding.btnSave.visibility)
        screen.binding.llDrawRoute.performClick()
        screen.binding.llDrawRoute.performClick()
        val down = SystemClock.uptimeMillis()
        // One drag along y = 300, from x 20 through 80 to 140, with all three events sharing the
        // same down time.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 140f).forEach { (a, x) ->
            screen.binding.overlayOfMap.dispatchTouchEvent(MotionEvent.obtain(down, down, a, x, 300f, 0))
        }
        assertEquals(screen.getString(R.string.update), screen.binding.btnSave.text.toString())
        screen.binding.btnSave.performClick()
        // The button switches to "saved" only after this loop of sleeps and idles.
        repeat(20) { Thread.sleep(20); idleFor(10) }
        assertEquals(screen.getString(R.string.saved), screen.binding.btnSave.text.toString())
        val stored = dao.getData().single()
        val json = Gson().fromJson(stored.allData, SaveRouteDataClass::class.java)
        // Two segments: the one that was saved plus the new drag.
        assertEquals(2, json.lstRouteOfRote.size)
        assertEquals("Old Town", json.routeName)
        assertTrue(java.io.File(json.snapShotFilePath).exists()) // the map as it is now
        // The update keeps the colour, map type and activity type of the opened row.
        assertEquals(listOf(row.polyLineColor, 2, 3), listOf(stored.polyLineColor, stored.mapType, stored.activityType))
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        // Finishing with RESULT_OK is what makes the list screen reload.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun inEditModeAnotherMapTypeOrADeletedPinIsAChangeThatBackAsksAbout() {
        val (row, data) = savedRoute()
        val screen = open(editIntent(row))
        // Picking the normal map type counts as a change, so back brings up the discard dialog
        // instead of closing the screen.
        screen.binding.tbMain.ivMapLayers.performClick()
        dialogView(R.id.mapTypeNormal).performClick()
        dialogView(R.id.tvSave).performClick()
        assertEquals(screen.getString(R.string.update), screen.binding.btnSave.text.toString())
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(!screen.isFinishing && dialogView(R.id.tvDiscard).isShown)

        // editIntent is called again, so pendingRouteData is set again for this second screen.
        val other = open(editIntent(row))
        other.binding.ivMarker.performClick()
        val pin = other.map!!.projection.toScreenLocation(data.lstPin.single().markerLatlng)
        // As before, the tap lands 10 px above the pin's screen point.
        tap(other, pin.x.toFloat(), pin.y - 10f)
        ItemPinInfoWindowBinding.bind(latestPopup().contentView).ivDeletePin.performClick()
        dialogView(R.id.btnConfirm).performClick()
        other.onBackPressedDispatcher.onBackPressed()
        assertTrue(!other.isFinishing && dialogView(R.id.tvDiscard).isShown)
    }

    @Test
    fun distanceMarkersFollowTheSetting() {
        val (row, _) = savedRoute()
        // With the setting off, the only marker is the saved pin.
        assertEquals(1, open(editIntent(row)).map!!.markers.size) // its pin alone
        // The setting is stored before open(), so the new screen draws distance markers.
        AppPref.getInstance().setValue("IS_DISTANCE_MARKER", true)
        val long = arrayListOf(LatLng(48.0, 11.0), LatLng(48.0, 11.05), LatLng(48.0, 11.1))
        val second = arrayListOf(LatLng(48.1, 11.0), LatLng(48.1, 11.05), LatLng(48.1, 11.1))
        val screen = open()
        // Each line spans 0.1° of longitude at latitude about 48, roughly 7.4 km, so together they
        // come to about 14.9 km and give labels "1" to "14".
        screen.drawRouteFor(false, long)
        screen.drawRouteFor(false, second)
        // counted along the drags one after another, not from each drag's start
        val km = screen.getComputedDistance(long) + screen.getComputedDistance(second)
        val labels = screen.map!!.markers.map { it.title }
        assertEquals((1..km.toInt()).map { it.toString() }, labels)
    }
}

/*
 * Checks the route-drawing screen in Robolectric by sending touch sequences to its map overlay and
 * clicks to its buttons and dialogs, then reading back the screen's route, segments, map and
 * labels. Each test opens a fresh screen through open, after setUp has placed the device at a
 * fixed spot and granted location. A drag becomes one segment of projected map points. The erase
 * mode removes the points under a stroke, and undo and redo step through both kinds of change.
 * Saving writes a database row and moves on to the saved routes list.
 */
package com.quaroria.drawroute

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.common.module.storage.AppPref
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.quaroria.drawroute.activities.MyRouteActivity
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Drives the draw screen with real touches, as a user would. */
@RunWith(RobolectricTestRunner::class)
class DrawRouteTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val here = LatLng(48.137, 11.575)

    @Before
    fun setUp() {
        initWork()
        resetProcessState()
        placeDeviceAt(here)
        grantLocation()
    }

    /**
     * Runs the activity through its whole start-up, then idles for 50 ms so work posted during
     * start-up gets to run before the test touches the screen.
     */
    private fun open(): DrawRouteActivity =
        Robolectric.buildActivity(DrawRouteActivity::class.java).setup().get().also { idleFor(50) }

    /** A finger pressed at the first point, moved through the others and lifted at the last. */
    private fun drag(view: View, vararg points: Pair<Float, Float>) {
        // All events of one drag share this down time, so the view sees them as a single gesture.
        val down = SystemClock.uptimeMillis()
        // The first point presses, the last lifts and any in between move; two points give no
        // moves, and a single point only presses and is never lifted.
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Event times step 10 ms apart from the down time, e.g. the fourth point is sent at
            // down + 30.
            val event = MotionEvent.obtain(down, down + i * 10L, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        idleFor(10)
    }

    /**
     * Four points 40 px apart along one screen row, from x 20 to x 140.
     */
    private fun drawLine(screen: DrawRouteActivity, y: Float) =
        drag(screen.binding.overlayOfMap, 20f to y, 60f to y, 100f to y, 140f to y)

    @Test
    fun opensAtTheLastKnownLocationWithTheStoredChoices() {
        val pref = AppPref.getInstance()
        // Stored choices of map type 1, activity type 2 and distance unit 1, which the asserts
        // below tie to satellite, motorbike driving and miles.
        pref.setValue("SELECTED_MAP", 1)
        pref.setValue("SELECTED_ACTIVITY_TYPE", 2)
        pref.setValue("SELECTED_DISTANCE_UNIT", 1)
        val screen = open()
        val map = screen.map!!
        assertEquals(here, map.cameraPosition.target)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals(screen.getString(R.string.motorbike_driving), screen.binding.tvActivityType.text.toString())
        assertEquals(screen.getString(R.string.miles), screen.binding.tvDistanceUnit.text.toString())
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
        screen.binding.ivCurrentLocation.performClick()
        assertEquals(here, map.cameraPosition.target)
    }

    @Test
    fun dragDrawsASegmentThroughTheProjectedPointsAndShowsTheDistance() {
        val screen = open()
        assertEquals(View.GONE, screen.binding.btnSave.visibility)
        drawLine(screen, 100f)
        val projection = screen.map!!.projection
        // One drag makes one segment, and its first point is the map point under the screen point
        // (20, 100).
        assertEquals(1, screen.routeSegments!!.size)
        assertEquals(projection.fromScreenLocation(android.graphics.Point(20, 100)), screen.route.first())
        assertEquals(4, screen.route.size)
        drawLine(screen, 200f)
        // A second drag appends its four points to the route, 4 + 4 = 8, as a second segment.
        assertEquals(8, screen.route.size)
        // each drag's own length: the jump between the two drags is no part of the route
        val km = screen.routeSegments!!.sumOf { screen.getComputedDistance(it) }
        // Measuring the route as one line adds the jump between the drags, hence the strict upper
        // bound.
        assertTrue(km > 0 && km < screen.getComputedDistance(screen.route))
        // The label must equal the summed value with two decimals, as String.format gives it in
        // the default locale.
        assertEquals(String.format("%.2f", km), screen.binding.tvDistance.text.toString())
        assertEquals(View.VISIBLE, screen.binding.btnSave.visibility)
        assertEquals(2, screen.map!!.polylines.size)
    }

    @Test
    fun undoAndRedoWalkTheHistoryOfDrawingsAndErasures() {
        val screen = open()
        drawLine(screen, 100f)
        drawLine(screen, 200f)
        screen.binding.ivErase.performClick()
        // The erase stroke at x 60 crosses only the second line, at y 200, and takes 2 of its
        // points away: 8 becomes 6.
        drag(screen.binding.overlayOfMap, 60f to 190f, 60f to 210f)
        assertEquals(6, screen.route.size)
        // The history holds the states 4, 8 and 6: undo goes 6 to 8 to 4, redo goes back 4 to 8 to
        // 6, and two more undos return to 4 with the distance label as it read at 4.
        screen.binding.ivUndo.performClick()
        assertEquals(8, screen.route.size)
        screen.binding.ivUndo.performClick()
        assertEquals(4, screen.route.size)
        val fourPoints = screen.binding.tvDistance.text.toString()
        screen.binding.ivRedo.performClick()
        assertEquals(8, screen.route.size)
        screen.binding.ivRedo.performClick()
        assertEquals(6, screen.route.size)
        screen.binding.ivUndo.performClick()
        screen.binding.ivUndo.performClick()
        assertEquals(fourPoints, screen.binding.tvDistance.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eraseRemovesThePointsUnderTheStrokeAndSplitsTheSegment() {
        val screen = open()
        // Five points along y 100, from x 20 to 180; the vertical erase stroke at x 100 then cuts
        // out the middle point.
        drag(screen.binding.overlayOfMap, 20f to 100f, 60f to 100f, 100f to 100f, 140f to 100f, 180f to 100f)
        screen.binding.ivErase.performClick()
        assertEquals(View.VISIBLE, screen.binding.eraseView.visibility)
        drag(screen.binding.overlayOfMap, 100f to 80f, 100f to 120f)
        // What is left, x 20 and 60 on one side and 140 and 180 on the other, forms two segments
        // of two points each.
        assertEquals(listOf(2, 2), screen.routeSegments!!.map { it.size })
        assertEquals(4, screen.route.size)

        // two strokes on the eraser's trail stay apart: nothing is drawn between their starts
        val trail = EraseView(app, null).apply { layout(0, 0, 200, 200) }
        trail.addStroke(10, 10, 30, 10)
        trail.addStroke(10, 150, 30, 150)
        val shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        trail.draw(Canvas(shot))
        // (20, 10) lies on the first stroke, so it is painted; (10, 80) lies between the two
        // strokes' starts and stays fully transparent.
        assertTrue(shot.getPixel(20, 10) != 0)
        assertEquals(0, shot.getPixel(10, 80))
    }

    @Test
    fun colourMapTypeAndActivityTypeDialogsChangeTheScreen() {
        val screen = open()
        drawLine(screen, 100f)
        // OK without picking takes the dialog's preset colour, which must differ from the route's
        // default blue.
        screen.binding.ivColorPicker.performClick()
        dialogView(R.id.btnOk).performClick()
        val chosen = screen.routeColor!!
        assertTrue(chosen != Color.BLUE)
        assertEquals(chosen, screen.map!!.polylines.single().color)

        screen.binding.tbMain.ivMapLayers.performClick()
        // Terrain is stored as map type 2 and applied to the map once saved.
        dialogView(R.id.mapTypeTerrain).performClick()
        dialogView(R.id.tvSave).performClick()
        assertEquals(2, screen.mapType)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, screen.map!!.mapType)

        screen.binding.tvActivityType.performClick()
        // The third activity type is stored as 3 and shown as walking.
        dialogView(R.id.type3).performClick()
        dialogView(R.id.btnSave).performClick()
        assertEquals(3, screen.activityType)
        assertEquals(screen.getString(R.string.walking), screen.binding.tvActivityType.text.toString())
    }

    @Test
    fun searchMovesToTheFoundPlaceOrSaysNothingWasFound() {
        val screen = open()
        val search: EditText = screen.binding.tbMain.edtSearch
        // No geocoder result is set yet, so this search finds nothing and a toast says so.
        search.setText("Nowhere")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(10)
        assertEquals(screen.getString(R.string.place_not_found), ShadowToast.getTextOfLatestToast())

        val place = Address(Locale.US).apply { latitude = 52.52; longitude = 13.405 }
        // The screen creates its geocoder lazily; Kotlin keeps it in the field with the $delegate
        // suffix, read here so its shadow can be given a result.
        val geocoder = DrawRouteActivity::class.java.getDeclaredField("geocoder\$delegate")
            .apply { isAccessible = true }.get(screen) as Lazy<*>
        shadowOf(geocoder.value as Geocoder).setFromLocation(listOf(place))
        search.setText("Berlin")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(10)
        assertEquals(LatLng(52.52, 13.405), screen.map!!.cameraPosition.target)
    }

    @Test
    fun saveStoresTheRouteWithItsColourMapAndActivityTypeThenOpensMyRoutes() {
        val screen = open()
        drawLine(screen, 100f)
        // Set directly, without the dialogs, so the saved row must show exactly these values.
        screen.mapType = 2
        screen.activityType = 1
        screen.binding.btnSave.performClick()
        val name = dialogView(R.id.edtRouteName) as EditText
        // Saving with an empty name is refused with a toast.
        dialogView(R.id.tvSaveRoute).performClick()
        assertEquals(screen.getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast())
        name.setText("Park Loop")
        dialogView(R.id.tvSaveRoute).performClick()
        // A valid name opens the saved routes list and finishes the draw screen.
        assertEquals(MyRouteActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // Waits about 400 ms of real time before the database read below.
        repeat(20) { Thread.sleep(20) }
        val row = RouteDatabase.getInstance(app).appDatabaseDao().getData().single()
        // The colour was never changed, so the row keeps the default blue next to the map type 2
        // and activity type 1 set above.
        assertEquals(listOf(Color.BLUE, 2, 1), listOf(row.polyLineColor, row.mapType, row.activityType))
        val saved = Gson().fromJson(row.allData, SaveRouteDataClass::class.java)
        assertEquals("Park Loop", saved.routeName)
        assertEquals(screen.route, saved.lstRoute)

        val again = open()
        drawLine(again, 100f)
        again.binding.btnSave.performClick()
        (dialogView(R.id.edtRouteName) as EditText).setText("PARK LOOP")
        dialogView(R.id.tvSaveRoute).performClick()
        // The same name in other letter case is refused as already saved.
        assertEquals(again.getString(R.string.this_name_already_saved_in_your_routes), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingWithChangesAsksToSaveOrDiscard() {
        val untouched = open()
        untouched.binding.ivCancel.performClick()
        assertTrue(untouched.isFinishing)

        val screen = open()
        drawLine(screen, 100f)
        // After drawing, back does not finish but asks; choosing save opens the name dialog, and
        // the toolbar back button asks again, where discard finishes.
        screen.onBackPressedDispatcher.onBackPressed()
        assertFalse(screen.isFinishing)
        dialogView(R.id.tvSaveAtExit).performClick()
        assertTrue(dialogView(R.id.edtRouteName) is EditText)
        screen.binding.tbMain.ivBackOfDrawRoute.performClick()
        dialogView(R.id.tvDiscard).performClick()
        assertTrue(screen.isFinishing)
    }
}

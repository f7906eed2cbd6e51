/*
 * Drives DrawRouteActivity under Robolectric against a local HTTP route server, which
 * RouteServiceServer starts before each test and stops after it. Each test opens the screen and
 * draws by feeding synthetic touches to the map overlay. It then taps a control and polls with
 * waitFor, because the screen's answer comes from another thread and reaches the views only when
 * the main looper is idled. setUp must run initWork and resetProcessState before any screen is
 * built, so the database and FileProvider belong to this test's application.
 */
package com.quaroria.drawroute

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.dialogs.toGpxString
import com.google.android.gms.maps.model.LatLng
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import routeservice.RouteServiceServer
import java.io.File

/** The draw screen's auto-snap, elevation graph and GPX jobs, with the service stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class RouteServicesTest {
    /**
     * Nullable so that a test can stop the server early and clear it, which leaves tearDown's safe
     * call nothing to stop.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        initWork()
        resetProcessState()
        server = RouteServiceServer.start()
    }

    @After
    fun tearDown() {
        server?.stop(0)
    }

    /**
     * setup() takes the activity through create, start and resume. The 50 ms idle then runs
     * main-looper posts such as the map-ready callback, so the map exists before any drawing.
     */
    private fun open(): DrawRouteActivity =
        Robolectric.buildActivity(DrawRouteActivity::class.java).setup().get().also { idleFor(50) }

    private fun drawLine(screen: DrawRouteActivity, y: Float = 200f) {
        val down = SystemClock.uptimeMillis()
        // Four events share one down time, at x 20, 60, 90 and 140 on one row. The tests below
        // rely on this stroke leaving a route of four points.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 90f,
            MotionEvent.ACTION_UP to 140f).forEach { (action, x) ->
            screen.binding.overlayOfMap.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, y, 0))
        }
        idleFor(10)
    }

    /** Waits until the screen's work on Dispatchers.IO has posted its answer to the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        // Runs up to 100 rounds of a 20 ms sleep and a 10 ms idle. On timeout it simply returns,
        // and the assertions that follow report the failure.
        repeat(100) {
            if (condition()) return
            Thread.sleep(20)
            idleFor(10)
        }
    }

    @Test
    fun autoSnapReplacesTheDrawnSegmentWithTheServiceRoute() {
        val screen = open()
        screen.binding.ivAutoSnap.performClick()
        drawLine(screen)
        // A copy, so the drawn points survive whatever the screen later does to route.
        val drawn = ArrayList(screen.route)
        // Four points is the hand-drawn stroke, so any other size means the service route has been
        // applied.
        waitFor { screen.route.size != 4 }
        // single() also checks that snapping left exactly one segment.
        val snapped = screen.routeSegments!!.single()
        assertTrue(snapped.size > 4)
        assertEquals(drawn.first(), snapped.first())
        assertEquals(drawn.last(), snapped.last())
        assertEquals(String.format("%.2f", screen.getComputedDistance(screen.route)), screen.binding.tvDistance.text.toString())
    }

    @Test
    fun elevationPanelGraphsTheServiceHeightsAndTheChartMovesTheDistancePopup() {
        val screen = open()
        drawLine(screen)
        screen.binding.llElevation.performClick()
        assertEquals(View.VISIBLE, screen.binding.clElevationContainer.visibility)
        waitFor { screen.binding.mpElevationLineChart.values.isNotEmpty() }
        // Only the first and last points are expected, because one drag is one segment and the
        // panel graphs the heights at each segment's ends.
        val expected = listOf(screen.route.first(), screen.route.last()).map { RouteServiceServer.elevationAt(it.latitude, it.longitude) }
        assertEquals(expected, screen.binding.mpElevationLineChart.values)
        assertEquals(View.GONE, screen.binding.elevationProgress.visibility)
        assertEquals(screen.binding.tvDistance.text, screen.binding.tvElevationDistance.text)
        assertEquals(screen.binding.tvActivityType.text, screen.binding.tvElevationActivityType.text)

        val chart = screen.binding.mpElevationLineChart
        val down = SystemClock.uptimeMillis()
        // With two values, a touch at x = width gives index (1 × 1 + 0.5).toInt() = 1, the last
        // value, so the touched point must be the route's last point.
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, chart.width.toFloat(), 10f, 0))
        idleFor(10)
        assertEquals(screen.route.last(), screen.touchLatLng)
        val km = String.format("%.1f", screen.getComputedDistance(screen.route))
        assertTrue(screen.binding.tvDistanceOfPopup.text.toString().endsWith(" km"))
        // Both sides are rounded to one decimal, so the popup may keep a different precision from
        // the computed distance.
        assertEquals(km, String.format("%.1f", screen.binding.tvDistanceOfPopup.text.toString().removeSuffix(" km").toDouble()))

        screen.binding.ivElevationCancel.performClick()
        assertEquals(View.GONE, screen.binding.clElevationContainer.visibility)
        // Reopening and cancelling before any idle lets the heights arrive must cancel the running
        // job, not just hide the panel.
        screen.binding.llElevation.performClick()
        screen.binding.ivElevationCancel.performClick()
        assertTrue(screen.routeJob!!.isCancelled)
        assertEquals(View.GONE, screen.binding.clElevationContainer.visibility)
    }

    @Test
    fun eachDragOfTheRouteIsGraphedBetweenItsOwnEnds() {
        val screen = open()
        drawLine(screen, 100f)
        // Two strokes, on rows 100 and 300, give two segments and so four graphed values, one for
        // each end.
        drawLine(screen, 300f)
        screen.binding.llElevation.performClick()
        waitFor { screen.binding.mpElevationLineChart.values.size == 4 }
        val ends = screen.routeSegments!!.flatMap { listOf(it.first(), it.last()) }
        assertEquals(ends.map { RouteServiceServer.elevationAt(it.latitude, it.longitude) }, screen.binding.mpElevationLineChart.values)
    }

    @Test
    fun anUnreachableServiceGivesAMessage() {
        server!!.stop(0)
        server = null
        val screen = open()
        screen.binding.ivAutoSnap.performClick()
        drawLine(screen)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.service_unreachable), ShadowToast.getTextOfLatestToast())
        // The failed snap leaves the four drawn points in place.
        assertEquals(4, screen.route.size)
    }

    @Test
    fun shareAndExportGiveTheRouteAsGpx() {
        val screen = open()
        drawLine(screen)
        screen.binding.llRouteShare.performClick()
        // The started activity is a chooser, and the share intent itself sits in its EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/gpx+xml", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // untimed drops the time elements, so only the points have to match.
        assertEquals(untimed(toGpxString(ArrayList<LatLng>(screen.route))), untimed(screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText()))

        screen.binding.llGpxExport.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        val target = File(screen.filesDir, "route.gpx")
        // Plays the document picker answering OK with a file in filesDir, which the screen then
        // writes the GPX to.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        assertEquals(untimed(toGpxString(screen.route)), untimed(target.readText()))
    }
}

/*
 * Robolectric tests that drive the saved-routes screen, MyRouteActivity, against the real route
 * database. setUp seeds two routes, and each test then builds the activity and works it through
 * row clicks, the row popup menu, dialogs and the selection toolbar. The tests check what the list
 * shows, the rows left in the database, toasts, and the intents the screen starts. The helpers
 * build on each other: row() idles before fetching a bound view holder, menu() clicks a row's menu
 * icon and binds the popup that opened, and names() decodes the adapter's current routes. Work
 * that reaches the database goes through settle() before any list or stored row is read.
 */
package com.quaroria.drawroute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.Manifest
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.PopupWindow
import app.dialogs.AdStateTracker
import app.dialogs.toGpxString
import app.routes.ui.RouteListAdapter
import com.common.module.utils.SCREEN_HEIGHT
import com.common.module.utils.setBaseWindowDimensions
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.quaroria.drawroute.activities.MyRouteActivity
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import app.binding.ItemSavedRoutePopupBinding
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MyRoutesTest {
    /**
     * A getter, so every use asks Robolectric for the current application instead of holding one
     * across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched anew on each use, so every call reaches whatever instance RouteDatabase.getInstance
     * returns at that moment.
     */
    private val dao get() = RouteDatabase.getInstance(app).appDatabaseDao()
    /**
     * Three points serve as every seeded route and as its single segment; their extremes, latitude
     * 48.0 to 48.02 and longitude 11.0 to 11.01, are the GPX bounds checked in the share test.
     */
    private val points = arrayListOf(LatLng(48.0, 11.0), LatLng(48.01, 11.0), LatLng(48.02, 11.01))

    @Before
    fun setUp() {
        initWork()
        // The seeds are saved after this call; the assertions below expect Morning Run to have id
        // 1 and Evening Ride id 2.
        resetProcessState()
        // 1.23456 km is the value the first test shows in metres: 1.23456 × 1000 = 1234.56,
        // displayed as 1234.6.
        save("Morning Run", 1.23456)
        save("Evening Ride", 12.5)
    }

    private fun save(name: String, km: Double) {
        // The same three points are passed as the route and as its only segment, with no pins.
        val data = SaveRouteDataClass(name, km, points, arrayListOf(points), ArrayList(), "", ArrayList(), ArrayList())
        // The route JSON goes into allData, and the other choices get their own columns;
        // polyLineColor 7 is checked again after a rename and in the extras sent to the editor.
        dao.saveRoute(RouteEntity(allData = Gson().toJson(data), mapType = 1, polyLineColor = 7, activityType = 2))
    }

    /**
     * setup() takes the activity through create, start and resume before the test touches it.
     */
    private fun screen(): MyRouteActivity = Robolectric.buildActivity(MyRouteActivity::class.java).setup().get()

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not bound yet, and the
     * cast would then throw, so the idle call runs before the lookup.
     */
    private fun row(screen: MyRouteActivity, position: Int) =
        idleFor(20).let { screen.binding.saveRouteList }.findViewHolderForAdapterPosition(position) as RouteListAdapter.RouteViewHolder

    /**
     * Names come from the adapter, decoded from each route's JSON, so they reflect the list the
     * screen reloaded rather than the table.
     */
    private fun names(screen: MyRouteActivity) = (screen.binding.saveRouteList.adapter as RouteListAdapter).getRoutes()
        .map { Gson().fromJson(it.allData, SaveRouteDataClass::class.java).routeName }

    private fun menu(screen: MyRouteActivity, position: Int): ItemSavedRoutePopupBinding {
        row(screen, position).binding.ivMenu.performClick()
        // Robolectric tracks the most recently shown PopupWindow, which is the menu the click just
        // opened.
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        return ItemSavedRoutePopupBinding.bind(popup.contentView)
    }

    /** Waits for the screen's database work on Dispatchers.IO, then runs what it posted back. */
    private fun settle() {
        // Sleeping gives the IO thread real time to finish, and idling then runs what it posted;
        // 20 rounds of 20 ms allow roughly 400 ms in all.
        repeat(20) { Thread.sleep(20); idleFor(10) }
    }

    @Test
    fun listsRoutesNewestFirstWithDistanceInTheStoredUnit() {
        // packageName + "_preferences" is the default shared-preferences file; commit() writes
        // synchronously, so unit 2 is stored before the screen binds its rows.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putInt("SELECTED_DISTANCE_UNIT", 2).commit()
        val screen = screen()
        // Evening Ride was saved second and is listed first, so the list puts the newest route on
        // top.
        assertEquals("Evening Ride", row(screen, 0).binding.tvSaveRouteName.text.toString())
        assertEquals("Morning Run", row(screen, 1).binding.tvSaveRouteName.text.toString())
        assertEquals("1234.6 m", row(screen, 1).binding.tvDistanceSaveRoute.text.toString())
        assertEquals(View.GONE, screen.binding.emptyViewBinding.llEmptyViewMain.visibility)
    }

    @Test
    fun emptyListShowsTheEmptyViewWhoseButtonStartsTheLocationFlow() {
        // Removing ids 1 and 2 empties the table before the screen loads.
        dao.deleteSavedRouteUsingId(1)
        dao.deleteSavedRouteUsingId(2)
        val screen = screen()
        val empty = screen.binding.emptyViewBinding.llEmptyViewMain
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(screen.getString(R.string.there_is_no_routes_please_start_adding_your_routes),
            empty.findViewById<android.widget.TextView>(R.id.tvEmptyMessage).text.toString())
        empty.findViewById<View>(R.id.btnEmptyAction).performClick()
        // The empty view's button asks for location permission with request code 9895.
        assertEquals(9895, shadowOf(screen).lastRequestedPermission.requestCode)

        // refused once, the rationale's button asks again; refused for good, it opens the app's settings
        val refused = screen()
        // With the rationale flag set, the denial counts as a refusal the user can still reverse;
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        refused.onRequestPermissionsResult(9895, AdStateTracker.locationPermissions, intArrayOf(-1, -1))
        dialogView(R.id.btnConfirm).performClick()
        // The rationale dialog's confirm button asks again, which shows up as a permission request
        // started for a result.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(refused).nextStartedActivityForResult.intent.action)
        // Without the rationale flag, the same denial counts as permanent, so confirming leads to
        // the app's details page in system settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)
        refused.onRequestPermissionsResult(9895, AdStateTracker.locationPermissions, intArrayOf(-1, -1))
        dialogView(R.id.btnConfirm).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun rowMenuOpensBelowOrAboveAsTheRoomLeft() {
        val screen = screen()
        // SCREEN_HEIGHT is a shared top-level value: a huge height leaves room below the row, and
        // a height of 100 leaves none, which switches the popup to its above-the-row layout with a
        // bottom padding of 30.
        SCREEN_HEIGHT = 100000
        assertTrue(menu(screen, 0).llDeleteRoute.paddingBottom != 30)
        SCREEN_HEIGHT = 100
        assertEquals(30, menu(screen, 0).llDeleteRoute.paddingBottom)
        // The height set here would otherwise stay in the shared variable for later tests.
        setBaseWindowDimensions(app)
    }

    @Test
    fun deleteOneRouteAfterTheSingularQuestion() {
        val screen = screen()
        // Row 0 is Evening Ride, id 2, so the single delete should leave Morning Run with id 1.
        menu(screen, 0).llDeleteRoute.performClick()
        assertEquals(screen.getString(R.string.are_you_sure_you_want_to_delete_route),
            (dialogView(R.id.tvMessage) as android.widget.TextView).text.toString())
        dialogView(R.id.btnConfirm).performClick()
        settle()
        assertEquals(listOf("Morning Run"), names(screen))
        assertEquals(listOf(1), dao.getData().map { it.id })
    }

    @Test
    fun renameRefusesEmptyAndStoredNamesAndWritesANewOne() {
        val screen = screen()
        menu(screen, 0).llEditMap.performClick()
        val name = dialogView(R.id.edtRouteName) as android.widget.EditText
        // A name of only a space is refused as empty.
        name.setText(" ")
        dialogView(R.id.tvSaveRoute).performClick()
        assertEquals(screen.getString(R.string.please_enter_name), ShadowToast.getTextOfLatestToast())
        // This differs from the stored "Morning Run" only in case and is still refused, so the
        // duplicate check ignores case.
        name.setText("morning run")
        dialogView(R.id.tvSaveRoute).performClick()
        assertEquals(screen.getString(R.string.this_name_already_exists_in_your_saved_route), ShadowToast.getTextOfLatestToast())
        name.setText("Lake Loop")
        dialogView(R.id.tvSaveRoute).performClick()
        settle()
        // The renamed route keeps its place at the top, and the other route is untouched.
        assertEquals(listOf("Lake Loop", "Morning Run"), names(screen))
        val stored = dao.getData().first { it.id == 2 }
        assertEquals("Lake Loop", Gson().fromJson(stored.allData, SaveRouteDataClass::class.java).routeName)
        // The rename rewrites only the JSON; the colour column keeps its seeded 7.
        assertEquals(7, stored.polyLineColor)
    }

    @Test
    fun shareSendsTheRouteAsAGpxFileThroughTheFileProvider() {
        val screen = screen()
        menu(screen, 0).llShareSavedRoute.performClick()
        // The share is wrapped in a chooser, and the real send intent rides in its EXTRA_INTENT.
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/gpx+xml", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.quaroria.drawroute.fileprovider", uri.authority)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(screen.getString(R.string.share_app_message)))
        // Reading the content URI back through the resolver shows that the FileProvider serves the
        // written file.
        val text = screen.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        // Both texts pass through untimed because the file carries the time it was written, which
        // is checked on its own below.
        assertEquals(untimed(toGpxString(points, "Evening Ride")), untimed(text))
        assertTrue(text.contains("<bounds maxlat=\"48.02\" maxlon=\"11.01\" minlat=\"48.0\" minlon=\"11.0\"/>"))
        assertTrue(text.contains("<name>Evening Ride</name>"))
        // The time is read as UTC with a literal Z and must fall within 60 seconds of now.
        val written = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(Regex("<time>(.*)</time>").find(text)!!.groupValues[1])!!
        assertTrue(Math.abs(System.currentTimeMillis() - written.time) < 60_000)
    }

    @Test
    fun exportWritesTheGpxIntoTheChosenDocument() {
        val screen = screen()
        // Row 1 is Morning Run, the older route.
        menu(screen, 1).llExportGpx.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.endsWith(".gpx"))
        val target = File(app.filesDir, "export.gpx")
        // Handing back a file URI as the chosen document makes the screen write the GPX into that
        // file.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        assertEquals(untimed(toGpxString(points, "Morning Run")), untimed(target.readText()))
        assertEquals(screen.getString(R.string.exported_gpx_file_successfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareInTheSelectionBarSendsEachSelectedRouteAsAGpxFile() {
        val screen = screen()
        // A long click starts selection with row 0, and a plain click on row 1 then adds it.
        row(screen, 0).binding.root.performLongClick()
        row(screen, 1).binding.root.performClick()
        screen.binding.toolbarBinding.ivShare.performClick()
        val share = shadowOf(screen).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals("application/gpx+xml", share.type)
        // Without the read-grant flag, the receiving app could not open the content URIs.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uris = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // One distinct URI per selected route.
        assertEquals(2, uris.toSet().size)
        val texts = uris.map { untimed(screen.contentResolver.openInputStream(it)!!.bufferedReader().readText()) }
        // The texts are sorted so the check does not depend on the order of the URIs.
        assertEquals(listOf("Evening Ride", "Morning Run").map { untimed(toGpxString(points, it)) }, texts.sorted())
    }

    @Test
    fun multiSelectTogglesSelectsAllAndDeletesTheSelection() {
        // The third route is newest, so the rows read Third, Evening Ride, Morning Run.
        save("Third", 3.0)
        val screen = screen()
        val bar = screen.binding.toolbarBinding
        row(screen, 0).binding.root.performLongClick()
        assertEquals(View.VISIBLE, bar.llEnd.visibility)
        // The second click on row 1 deselects it again.
        row(screen, 1).binding.root.performClick()
        row(screen, 1).binding.root.performClick()
        // The first select-all selects every row, and the second clears them all; with nothing
        // selected, the selection bar hides.
        bar.ivAllSelect.performClick()
        bar.ivAllSelect.performClick()
        assertEquals(View.GONE, bar.llEnd.visibility)

        row(screen, 0).binding.root.performLongClick()
        // This selects Third and Evening Ride, so deleting them leaves only Morning Run, id 1.
        row(screen, 1).binding.root.performClick()
        bar.ivSelectedDelete.performClick()
        assertEquals(screen.getString(R.string.are_you_sure_you_want_to_delete_selected_routes),
            (dialogView(R.id.tvMessage) as android.widget.TextView).text.toString())
        dialogView(R.id.btnConfirm).performClick()
        settle()
        assertEquals(listOf("Morning Run"), names(screen))
        assertEquals(listOf(1), dao.getData().map { it.id })

        row(screen, 0).binding.root.performLongClick()
        // Back first leaves selection mode without closing the screen, and only a second back
        // finishes it.
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, bar.llEnd.visibility)
        assertFalse(screen.isFinishing)
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun tappingARouteOpensItForEditingAndAnOkResultReloads() {
        val screen = screen()
        // Before goOnline and grantLocation are called, tapping a row shows a dialog with an OK
        // button rather than opening the route.
        row(screen, 0).binding.root.performClick()
        assertTrue(dialogView(R.id.btnOk) != null)

        // with GPS off, the accepted settings resolution opens the route being edited
        goOnline()
        grantLocation()
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With GPS off, the tap starts a settings resolution under
        // AdStateTracker.resolutionRequestCode instead of opening the editor.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        row(screen, 0).binding.root.performClick()
        idleFor(10)
        val resolution = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AdStateTracker.resolutionRequestCode, resolution.requestCode)
        // GPS is switched on before the OK result is delivered, so the screen can go on to open
        // the route.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(screen).receiveResult(resolution.intent, Activity.RESULT_OK, null)
        val open = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(DrawRouteActivity::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra(AdStateTracker.FROM_SAVED_KEY, false))
        // The extras carry id 2 and colour 7 of the tapped row, Evening Ride.
        assertEquals(2, open.getSerializableExtra(AdStateTracker.ROUTE_ID_KEY))
        assertEquals(7, open.getSerializableExtra(AdStateTracker.POLYLINE_COLOR_KEY))
        // The route JSON travels through AdStateTracker.pendingRouteData, not the intent;
        // getData()[1] is the row with id 2.
        assertEquals(dao.getData()[1].allData, AdStateTracker.pendingRouteData)

        // A route saved while the editor is open shows up after the OK result, which proves the
        // result reloads from the database.
        save("Added Meanwhile", 1.0)
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, null)
        settle()
        assertEquals(listOf("Added Meanwhile", "Evening Ride", "Morning Run"), names(screen))
    }
}

/*
 * Checks the home screen and the notification paths in Robolectric, each test building its own
 * home screen after setUp's three calls. Clicks go to the home buttons or to the latest dialog,
 * and started screens are read back one at a time from the shadow activity, so several tests first
 * drop the notification permission request that opening home starts. Purchase states set on
 * BillingStandIn for the two product IDs are put back to unpaid after every test, so none carries
 * into the next.
 */
package com.quaroria.drawroute

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import billing.BillingStandIn
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.quaroria.drawroute.activities.DrawRouteActivity
import com.quaroria.drawroute.activities.InfoActivity
import com.quaroria.drawroute.activities.MainActivity
import com.quaroria.drawroute.activities.MyRouteActivity
import com.quaroria.drawroute.activities.SettingActivity
import com.quaroria.drawroute.activities.SplashActivity
import com.quaroria.drawroute.notification.push.service.FCMIntentService
import app.dialogs.AdStateTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        initWork()
        initFirebase()
        resetProcessState()
    }

    @After
    fun tearDown() = listOf("ad_free", "remove_ads").forEach { BillingStandIn.setPurchase(it, BillingStandIn.State.UNPAID) }

    /**
     * Runs MainActivity through its full start-up and returns it.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the next started intent off the shadow's queue, so each call returns a later one, or
     * null once none is left.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    private fun gps(on: Boolean) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    }

    private fun click(id: Int) = dialogView(id).performClick()

    @Test
    fun drawButtonAsksForLocationThenOpensTheDrawScreen() {
        val home = home()
        next(home) // the notification permission request
        home.binding.ivBgMyRoute.performClick()
        val request = shadowOf(home).lastRequestedPermission
        // Both location permissions are asked for together under one request code.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            request.requestedPermissions.toList())
        assertEquals(9895, request.requestCode)

        // refused and not to be asked again: the rationale's positive button opens the app's settings
        home.onRequestPermissionsResult(9895, request.requestedPermissions, intArrayOf(-1, -1))
        click(R.id.btnConfirm)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(home)!!.action)

        grantLocation()
        home.binding.ivBgMyRoute.performClick() // offline
        // Location granted but offline: the info dialog with its OK button shows instead of the
        // draw screen.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk))

        goOnline()
        gps(true)
        home.binding.ivBgMyRoute.performClick()
        idleFor(10)
        // Online with GPS on, the same click opens the draw screen.
        assertEquals(DrawRouteActivity::class.java.name, next(home)!!.component!!.className)
    }

    @Test
    fun withGpsOffTheSettingsResolutionLeadsToTheDrawScreen() {
        grantLocation()
        goOnline()
        gps(false)
        val home = home()
        next(home)
        home.binding.ivBgMyRoute.performClick()
        idleFor(10)
        // With GPS off, the click asks for a location settings resolution for result, under the
        // request code AdStateTracker holds.
        val resolution = shadowOf(home).nextStartedActivityForResult
        assertEquals(AdStateTracker.resolutionRequestCode, resolution.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.action)

        // offline when the loading dialog's wait ends: it closes and the info dialog says why
        goOnline(false)
        // RESULT_OK from the resolution brings up the loading dialog that the wait below runs
        // past.
        shadowOf(home).receiveResult(resolution.intent, Activity.RESULT_OK, null)
        val loading = ShadowDialog.getLatestDialog()
        idleFor(6100)
        assertFalse(loading.isShowing)
        assertNotNull(dialogView(R.id.btnOk))

        goOnline()
        shadowOf(home).receiveResult(resolution.intent, Activity.RESULT_OK, null)
        idleFor(6100)
        val draw = next(home)!!
        assertEquals(DrawRouteActivity::class.java.name, draw.component!!.className)
        // Reached through the resolution, the draw screen is started with isFinish set to true.
        assertTrue(draw.getBooleanExtra("isFinish", false))
    }

    @Test
    fun homeButtonsOpenMyRoutesSettingsAndIntro() {
        val home = home()
        next(home)
        // Each home button starts its own screen, read back in click order.
        home.binding.ivBgSaveRoute.performClick()
        assertEquals(MyRouteActivity::class.java.name, next(home)!!.component!!.className)
        home.binding.ivBgSettingMap.performClick()
        assertEquals(SettingActivity::class.java.name, next(home)!!.component!!.className)
        home.binding.toolbarBinding.ivInfo.performClick()
        assertEquals(InfoActivity::class.java.name, next(home)!!.component!!.className)
    }

    @Test
    fun rateOpensTheStoreOrTheWebPageWhenNoStoreAnswers() {
        val home = home()
        next(home)
        home.binding.toolbarBinding.ivRateHome.performClick()
        // Confirming the rate dialog first starts a market: URI view for this package.
        click(R.id.btnConfirm)
        assertEquals("market://details?id=com.quaroria.drawroute", next(home)!!.dataString)

        val browser = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        }
        val webIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.quaroria.drawroute"))
        // A browser now resolves only the web page intent, and checkActivities(true) makes a start
        // with no resolving activity throw, so the market intent fails and the web page opens
        // instead.
        shadowOf(app.packageManager).addResolveInfoForIntent(webIntent, browser)
        shadowOf(app).checkActivities(true)
        home.binding.toolbarBinding.ivRateHome.performClick()
        click(R.id.btnConfirm)
        val web = next(home)!!
        assertEquals("http://play.google.com/store/apps/details?id=com.quaroria.drawroute", web.dataString)
    }

    @Test
    fun removeAdsShowsForStoreInstallsAndStoresWhatBillingAnswers() {
        // Without the store-install flag the remove-ads icon stays hidden.
        assertEquals(View.GONE, home().binding.toolbarBinding.ivInApp.visibility)
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", true)
        val home = home()
        assertEquals(View.VISIBLE, home.binding.toolbarBinding.ivInApp.visibility)

        home.binding.toolbarBinding.ivInApp.performClick() // offline: the info dialog
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk))

        goOnline()
        home.binding.toolbarBinding.ivInApp.performClick()
        click(R.id.btnConfirm)
        idleFor(10)
        // With ad_free unpaid, the purchase flow leaves ads on.
        assertFalse(AppPref.getInstance().getValue("REMOVE_ADS_KEY", false))

        BillingStandIn.setPurchase("ad_free", BillingStandIn.State.PENDING)
        home.binding.toolbarBinding.ivInApp.performClick()
        click(R.id.btnConfirm)
        idleFor(10)
        // A pending purchase sets the pending flag.
        assertTrue(AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false))

        BillingStandIn.setPurchase("ad_free", BillingStandIn.State.PURCHASED)
        home.binding.toolbarBinding.ivInApp.performClick()
        click(R.id.btnConfirm)
        idleFor(10)
        // A completed purchase turns ads off and clears the pending flag, and a home screen opened
        // afterwards hides the icon.
        assertTrue(AppPref.getInstance().getValue("REMOVE_ADS_KEY", false))
        assertFalse(AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false))
        assertEquals(View.GONE, home().binding.toolbarBinding.ivInApp.visibility)
    }

    @Test
    fun reminderWorkPostsTheNotificationThatOpensTheSplash() {
        home()
        // Opening home enqueues one reminder job, tagged with the worker's class name.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(
            "com.quaroria.drawroute.notification.workmanager.NotificationWorkManager").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Marking the initial delay as met lets the test driver run the job now.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val manager = app.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        // The reminder uses a channel whose ID is the package name plus ANDROID, and tapping it
        // opens the splash.
        assertNotNull(manager.getNotificationChannel(app.packageName + "ANDROID"))
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun pushNotificationShowsOnlyForNotificationPayloadsWhileAdsAreOn() {
        val service = Robolectric.buildService(FCMIntentService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)
        // A data-only message posts nothing.
        service.onMessageReceived(RemoteMessage(android.os.Bundle().apply { putString("key", "data only") }))
        assertEquals(0, shadowOf(manager).allNotifications.size)

        // The gcm.n.* keys give the RemoteMessage a notification part with this title and body.
        val payload = android.os.Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New")
            putString("gcm.n.body", "Draw a route")
        }
        service.onMessageReceived(RemoteMessage(payload))
        val posted = shadowOf(manager).allNotifications.single()
        // Push notifications use the package name plus PUSH as their channel and open the splash.
        assertEquals(app.packageName + "PUSH", posted.channelId)
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        // With ads removed, the same payload posts nothing more, so the count stays at 1.
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        service.onMessageReceived(RemoteMessage(payload))
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun notificationPermissionIsAskedOnceWhenMissing() {
        val home = home()
        val request = shadowOf(home).lastRequestedPermission
        // The first home screen asks for notification permission; once it is granted, a second one
        // asks for nothing.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val again = home()
        assertNull(shadowOf(again).lastRequestedPermission)
    }
}

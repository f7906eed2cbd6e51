/*
 * Checks the launch path in Robolectric: where the splash sends the user depending on stored
 * flags, network state, permission answers and the ad settings answer, then the intro pages, the
 * exit screen and the promotion screen built from that answer. The ad settings server's answer is
 * set per test and cleared after each, so one test's answer does not reach the next.
 */
package com.quaroria.drawroute

import android.content.Intent
import android.view.View
import com.common.module.server.AdSettingsServer
import com.common.module.storage.AppPref
import com.quaroria.drawroute.activities.DemoActivity
import com.quaroria.drawroute.activities.ExitActivity
import com.quaroria.drawroute.activities.InfoActivity
import com.quaroria.drawroute.activities.MainActivity
import com.quaroria.drawroute.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @org.junit.Before
    fun setUp() = initWork()

    @After
    fun clearServer() = AdSettingsServer.setAnswer(null)

    /**
     * The class name of the next screen the activity started, or null if there is none.
     */
    private fun nextScreen(activity: android.app.Activity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun splashOpensIntroOnFirstRunAndHomeLater() {
        grantLocation()
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Version 1.0.0", first.binding.tvVersion.text.toString())
        // Offline, the splash moves on after the idle; with no flags set, a first run goes to the
        // intro.
        idleFor(3500)
        assertEquals(InfoActivity::class.java.name, nextScreen(first))

        AppPref.getInstance().setValue("IS_INFO_SKIP", true)
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3500)
        // Once the intro is marked skipped, home comes next.
        assertEquals(MainActivity::class.java.name, nextScreen(later))

        AppPref.getInstance().setValue("isStatusChanged", true)
        val changed = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3500)
        // isStatusChanged leads to the promotion screen even with the intro skipped.
        assertEquals(DemoActivity::class.java.name, nextScreen(changed))
    }

    @Test
    fun onlineSplashWaitsForAdSettingsAndAsksForPermissions() {
        goOnline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Online, the splash waits for the ad settings and then asks for location under its own
        // request code.
        idleFor(16000)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(splash.permissionRequestCode(), request.requestCode)
        // 0 for both is PackageManager.PERMISSION_GRANTED, and the intro follows.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        assertEquals(InfoActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun backFromTheAppSettingsTheSplashAsksAgainAndMovesOnOnceAllowed() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(3500)
        val first = shadowOf(splash).lastRequestedPermission
        // Refusing both brings up the rationale, whose confirm opens the app's details settings
        // for result.
        splash.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, intArrayOf(-1, -1))
        dialogView(R.id.btnConfirm).performClick()
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        grantLocation()
        // On coming back, even with RESULT_CANCELED, the splash asks again with a new request,
        // which is then granted.
        shadowOf(splash).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null)
        val again = shadowOf(splash).lastRequestedPermission
        assertTrue(again !== first)
        splash.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(0, 0))
        assertEquals(InfoActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun withAdsOnAStoreInstallTheSplashMovesOnOnceBothUnfilledAdsFail() {
        goOnline()
        grantLocation()
        AppPref.getInstance().setValue("IS_INFO_SKIP", true)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Records the store's package as installer, which the splash turns into the store-install
        // flag.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // With an empty settings answer, the splash reaches home within 50 ms and places nothing
        // in the banner container.
        AdSettingsServer.setAnswer("{}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(50)
        assertTrue(AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false))
        assertEquals(MainActivity::class.java.name, nextScreen(splash))
        assertEquals(0, splash.binding.adLayout.rootContainer.childCount)
    }

    @Test
    fun introPagesThroughAndFinishOpensHome() {
        val intro = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, intro.binding.toolbarBinding.btnInfoSkip.visibility)
        assertEquals(View.GONE, intro.binding.toolbarBinding.ivBackOfInfo.visibility)
        // Two nexts reach the third page, index 2, where the button reads finish; prev turns it
        // back to next.
        repeat(2) { intro.binding.btnInfoNext.performClick() }
        assertEquals(2, intro.binding.viewPagerInfo.currentItem)
        assertEquals(intro.getString(R.string.finish), intro.binding.btnInfoNext.text.toString())
        intro.binding.btnInfoPrev.performClick()
        assertEquals(intro.getString(R.string.next), intro.binding.btnInfoNext.text.toString())
        intro.binding.btnInfoNext.performClick()
        // Next twice more reaches the end and then finishes: the intro is marked skipped, home
        // opens and the intro closes.
        intro.binding.btnInfoNext.performClick()
        assertTrue(AppPref.getInstance().getValue("IS_INFO_SKIP", false))
        assertEquals(MainActivity::class.java.name, nextScreen(intro))
        assertTrue(intro.isFinishing)

        // A later visit shows back instead of skip.
        val again = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, again.binding.toolbarBinding.ivBackOfInfo.visibility)
        assertEquals(View.GONE, again.binding.toolbarBinding.btnInfoSkip.visibility)
    }

    @Test
    fun backOnHomeOpensExitWhoseButtonsCloseOrReturn() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.onBackPressedDispatcher.onBackPressed()
        // Back on home opens the exit screen without finishing home; the exit screen's cancel
        // finishes it.
        assertEquals(ExitActivity::class.java.name, nextScreen(home))
        assertTrue(!home.isFinishing)
        val exit = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        exit.binding.tvExitScreenCancel.performClick()
        assertTrue(exit.isFinishing)
    }

    @Test
    fun promotionScreenShowsTheChangeStatusFromTheAdSettings() {
        goOnline()
        // The buttonText value is split at ## into the app name and the button label.
        AdSettingsServer.setAnswer("""{"changeStatus":{"playStoreUrl":"https://example.org/app","appLogo":null,
            "description":"New app","buttonText":"Better Maps##Install"}}""")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(100)
        assertEquals(DemoActivity::class.java.name, nextScreen(home))
        val demo = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        assertEquals("New app", demo.binding.tvDescription.text.toString())
        assertEquals("Better Maps", demo.binding.tvName.text.toString())
        assertEquals("Install", demo.binding.tvNavigate.text.toString())
        demo.binding.tvNavigate.performClick()
        // The action button opens playStoreUrl; skip goes to home with comeFromDemo set.
        assertEquals("https://example.org/app", shadowOf(demo).nextStartedActivity.dataString)
        demo.binding.tvSkip.performClick()
        val main: Intent = shadowOf(demo).nextStartedActivity
        assertTrue(main.getBooleanExtra("comeFromDemo", false))
    }
}

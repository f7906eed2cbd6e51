/*
 * Builds SettingActivity, and the licence and privacy pages it starts, under Robolectric. Tests
 * seed AppPref keys before a screen is built and read them back after clicks in its dialogs.
 * dialogView searches only the latest dialog, so each lookup must follow the click that opened
 * that dialog. Started activities come from the shadow's queue through next, and each call takes
 * the oldest one not yet read. setUp runs initWork and initFirebase before any screen exists.
 */
package com.quaroria.drawroute

import android.app.Activity
import android.content.Intent
import android.view.View
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.quaroria.drawroute.activities.LicenseDetailActivity
import com.quaroria.drawroute.activities.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val pref get() = AppPref.getInstance()

    @Before
    fun setUp() {
        initWork()
        initFirebase()
    }

    private fun settings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Gives null when nothing further was started.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun opensWithStoredChoicesAndStoresTheDistanceMarkerSwitch() {
        // Stored codes and the labels they read as: map 2 is terrain, activity type 3 is walking
        // and distance unit 1 is imperial.
        pref.setValue("SELECTED_MAP", 2)
        pref.setValue("SELECTED_ACTIVITY_TYPE", 3)
        pref.setValue("SELECTED_DISTANCE_UNIT", 1)
        pref.setValue("IS_DISTANCE_MARKER", true)
        val screen = settings()
        assertEquals(screen.getString(R.string.terrain), screen.binding.tvMapType.text.toString())
        assertEquals(screen.getString(R.string.walking), screen.binding.tvActivityType.text.toString())
        assertEquals(screen.getString(R.string.imperial), screen.binding.tvDistanceUnit.text.toString())
        assertTrue(screen.binding.switchDistanceMarker.isChecked)
        screen.binding.switchDistanceMarker.performClick()
        // The default here is true, so only a stored false passes: the click turned the switch off
        // and the screen wrote that.
        assertFalse(pref.getValue("IS_DISTANCE_MARKER", true))
    }

    @Test
    fun mapTypeDialogStoresTheCodesTheLabelsRead() {
        // Code 1 reads as satellite, so only the satellite check shows when the dialog opens.
        pref.setValue("SELECTED_MAP", 1)
        val screen = settings()
        screen.binding.btnMapType.performClick()
        assertEquals(View.VISIBLE, dialogView(R.id.checkSatellite).visibility)
        assertEquals(View.GONE, dialogView(R.id.checkNormal).visibility)
        dialogView(R.id.mapTypeNormal).performClick()
        // Cancel discards the pick, so the stored code stays 1. The raw read with -1 tells a
        // missing key apart from a stored one.
        dialogView(R.id.btnCancel).performClick()
        assertEquals(1, pref.sharedPreferences.getInt("SELECTED_MAP", -1))

        screen.binding.btnMapType.performClick()
        dialogView(R.id.mapTypeNormal).performClick()
        dialogView(R.id.tvSave).performClick()
        // Save stores the pick (normal is code 0), and the label follows at once.
        assertEquals(0, pref.sharedPreferences.getInt("SELECTED_MAP", -1))
        assertEquals(screen.getString(R.string.default_map), screen.binding.tvMapType.text.toString())

        screen.binding.btnMapType.performClick()
        dialogView(R.id.mapTypeTerrain).performClick()
        dialogView(R.id.tvSave).performClick()
        assertEquals(2, pref.sharedPreferences.getInt("SELECTED_MAP", -1))
        // A freshly built screen reads terrain, code 2, back from storage.
        assertEquals(screen.getString(R.string.terrain), settings().binding.tvMapType.text.toString())
    }

    @Test
    fun activityTypeAndDistanceUnitDialogsStoreTheChoiceAndTheLabelsFollow() {
        val screen = settings()
        screen.binding.btnActivityType.performClick()
        dialogView(R.id.type1).performClick()
        dialogView(R.id.btnSave).performClick()
        // The first row, type1, is code 1 (cycling), and the label gains a start-side icon.
        assertEquals(1, pref.sharedPreferences.getInt("SELECTED_ACTIVITY_TYPE", -1))
        assertEquals(screen.getString(R.string.cycling), screen.binding.tvActivityType.text.toString())
        assertNotNull(screen.binding.tvActivityType.compoundDrawables[0])

        screen.binding.btnDistanceUnit.performClick()
        // The third row is code 3, nautical.
        dialogView(R.id.rowUnit3).performClick()
        dialogView(R.id.btnOk).performClick()
        assertEquals(3, pref.sharedPreferences.getInt("SELECTED_DISTANCE_UNIT", -1))
        assertEquals(screen.getString(R.string.nautical), screen.binding.tvDistanceUnit.text.toString())
        screen.binding.btnDistanceUnit.performClick()
        // OK with no new pick leaves code 3 stored.
        dialogView(R.id.btnOk).performClick()
        assertEquals(3, pref.sharedPreferences.getInt("SELECTED_DISTANCE_UNIT", -1))
    }

    @Test
    fun feedbackShareAndRateReachTheStore() {
        val screen = settings()
        screen.binding.btnFeedback.performClick()
        // The feedback dialog's btnUpdate and, further down, the rate dialog's btnConfirm both
        // open the app's market page.
        dialogView(R.id.btnUpdate).performClick()
        assertEquals("market://details?id=com.quaroria.drawroute", next(screen)!!.dataString)
        screen.binding.btnShareApp.performClick()
        // The share goes through a chooser. Its text starts with the share message and ends with
        // the store path.
        val shared = next(screen)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(screen.getString(R.string.share_app_message)))
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.quaroria.drawroute"))
        screen.binding.btnRateApp.performClick()
        dialogView(R.id.btnConfirm).performClick()
        assertEquals("market://details?id=com.quaroria.drawroute", next(screen)!!.dataString)
    }

    @Test
    fun licenceCreditsShowTheLicencePage() {
        val screen = settings()
        screen.binding.btnLicense.performClick()
        val intent = next(screen)!!
        assertEquals(LicenseDetailActivity::class.java.name, intent.component!!.className)
        val licence = Robolectric.buildActivity(LicenseDetailActivity::class.java, intent).setup().get()
        // The licence page loads its bundled asset HTML, and ivSettings acts as its back control.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licence.binding.wvAll).lastLoadedUrl)
        assertEquals(licence.getString(R.string.license_credits), licence.binding.tvToolbarTitle.text.toString())
        licence.binding.ivSettings.performClick()
        assertTrue(licence.isFinishing)
    }

    @Test
    fun privacyPolicyNeedsAConnectionAndLoadsTheGivenAddress() {
        val screen = settings()
        // Offline, the click opens a dialog with an OK button instead of starting the page.
        screen.binding.btnPrivacyPolicy.performClick()
        assertNotNull(dialogView(R.id.btnOk))
        // A validated connection is what lets the second click start the page.
        goOnline()
        screen.binding.btnPrivacyPolicy.performClick()
        val intent = next(screen)!!
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component!!.className)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        val webView = policy.findViewById<android.webkit.WebView>(R.id.wvAll)
        // The page loads whatever address arrived in the intent's url extra.
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)
        policy.findViewById<View>(R.id.ivSettings).performClick()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun purchaseButtonsFollowTheStoredFlagsAndAnswerUnpaid() {
        // With no flags set, the ad-free button is hidden. IS_FROM_PLAY_STORE alone still hides
        // Remove Ads, and adding EEA_USER shows both buttons.
        assertEquals(View.GONE, settings().binding.btnBuyAdFree.visibility)
        pref.setValue("IS_FROM_PLAY_STORE", true)
        assertEquals(View.GONE, settings().binding.btnRemoveAds.visibility)
        pref.setValue("EEA_USER", true)
        val screen = settings()
        assertEquals(View.VISIBLE, screen.binding.btnRemoveAds.visibility)
        assertEquals(View.VISIBLE, screen.binding.btnBuyAdFree.visibility)
        screen.binding.btnRemoveAds.performClick()
        // Offline, Remove Ads answers with a dialog.
        assertNotNull(dialogView(R.id.btnOk))

        goOnline()
        screen.binding.btnRemoveAds.performClick()
        screen.binding.btnBuyAdFree.performClick()
        dialogView(R.id.btnConfirm).performClick()
        idleFor(10)
        // Every product answers unpaid unless a test sets it otherwise, so REMOVE_ADS_KEY stays
        // false after both purchase flows.
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false))

        // A stored pending purchase makes a new screen show a dialog at start-up and hide the ad
        // container.
        pref.setValue("IS_PURCHASE_PENDING", true)
        val pending = settings()
        idleFor(10)
        assertNotNull(dialogView(R.id.btnOk))
        assertEquals(View.GONE, pending.binding.adLayout.rootContainer.visibility)
    }

    @Test
    fun backLeavesSettings() {
        val screen = settings()
        screen.binding.toolbar.btnBack.performClick()
        assertTrue(screen.isFinishing)
    }
}

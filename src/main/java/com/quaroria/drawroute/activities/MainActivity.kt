/*
 * Home screen that lets the user open route drawing, saved routes, map settings, info, rating and
 * ad-free purchase. Route drawing goes from a click through checkLocationAndPermission, then
 * either a permission request under code 9895 or navigateWithLocation. From there the user reaches
 * DrawRouteActivity directly when GPS is on; otherwise a Play services settings check runs, whose
 * resolution result comes back in onActivityResult. init, called from onCreate, stores the
 * location permission array on AdStateTracker that every later check reads, so it must run before
 * any of them. onResume and onComplete both decide banner and ad-free button visibility from
 * stored preference flags.
 */
package com.quaroria.drawroute.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.common.module.storage.AppPref
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.serverad.OnAdLoaded
import com.quaroria.drawroute.notification.workmanager.NotificationWorkManager
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import app.binding.ActivityMainBinding
import app.dialogs.AdHelper
import app.dialogs.AdStateTracker
import app.dialogs.isInternetConnected
import app.dialogs.openAppSettingsWithLauncher
import app.dialogs.openStoreListing
import app.dialogs.IntervalHelper
import app.dialogs.PermissionHelper
import app.dialogs.showHintDialog
import app.dialogs.showInfoDialog
import app.dialogs.showLoadingMapDialog
import interfaces.BaseView
import java.util.concurrent.TimeUnit

class MainActivity :
    BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate),BaseView,OnAdLoaded{

    /**
     * Set in init from whether the launching intent has a comeFromDemo extra at all; its value is
     * never read. adLoad checks this flag before redirecting to DemoActivity.
     */
    private var isComeFromDemo: Boolean = false
    /**
     * Becomes true only when the location settings resolution returns RESULT_OK, and is reset to
     * false each time DrawRouteActivity is started; onResume reads it.
     */
    private var permissionGranted = false


    /**
     * Requested only on API 33 (TIRAMISU) and above, where POST_NOTIFICATIONS is a runtime
     * permission.
     */
    private var notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    private val delayMillis = 1500


    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires. The callback ignores the result code and re-checks the
     * permissions instead.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePermissionResult(result)
    }

    private fun onDrawClick() {
        checkLocationAndPermission()
    }

    private fun openInfo() {
        startActivity(Intent(this, InfoActivity::class.java))
    }

    private fun openMyRoute() {
        startActivity(Intent(this, MyRouteActivity::class.java))
    }

    private fun showInterstitialAd() {
        AdHelper.showInterstitial(this)
    }

    private fun checkLocationAndPermission() {
        if (PermissionHelper.hasPermissions(this, AdStateTracker.locationPermissions)) {
            if (isInternetConnected()) navigateWithLocation(this)
            else showInfoDialog()
        } else {
            // Request code 9895 must match the value tested in onRequestPermissionsResult, or the
            // answer is dropped.
            requestPermissions(AdStateTracker.locationPermissions, 9895)
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasPermissions(this, notificationPermissions)) {
                PermissionHelper.requestPermissions(this, notificationPermissions, 1234)
            }
        }
    }

    private fun handlePermissionResult(result: ActivityResult) {
        BaseActivity.setShowing(false)

        // Returning from app settings: if the permissions are still missing, the rationale dialog
        // offers settings again, and declining does nothing.
        if (PermissionHelper.hasPermissions(this, AdStateTracker.locationPermissions)) {
            if (isInternetConnected()) {
                navigateWithLocation(this)
            } else {
                showInfoDialog()
            }
        } else {
            PermissionHelper.showRationaleDialog(
                this,
                getString(R.string.location_permission),
                getString(R.string.we_require_location_permission_to_get_your_current_location_and_show_it_on_map),
                onPositive = { launchAppSettings() },
                onNegative = {}
            )
        }
    }

    private fun setupClickListeners() {
        binding.toolbarBinding.ivInApp.setOnClickListener { showRemoveAdsDialog() }
        binding.toolbarBinding.ivRateHome.setOnClickListener { showRateDialog() }
        binding.toolbarBinding.ivInfo.setOnClickListener { openInfo() }
        binding.ivBgMyRoute.setOnClickListener { onDrawClick() }
        binding.ivBgSaveRoute.setOnClickListener { openMyRoute() }
        binding.ivBgSettingMap.setOnClickListener { openSettings() }
    }

    private fun checkPurchasePending() {
        if (AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)) {
            showHintDialog()
        }
    }

    private fun scheduleNotificationWork() {
        // The delay is in minutes, as passed to setInitialDelay below. No unique work name is
        // used, so each creation of this activity enqueues another one-time request.
        val timeInterval = IntervalHelper.getNotificationDelay()
        val workRequest = OneTimeWorkRequestBuilder<NotificationWorkManager>()
            .setInitialDelay(timeInterval, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueue(workRequest)
    }

    private fun init() {
        // Shared through AdStateTracker so other screens and the permission checks in this class
        // use the same coarse and fine pair, in this order.
        AdStateTracker.locationPermissions =
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        isComeFromDemo = intent.hasExtra("comeFromDemo")
        setWindowFullScreen(binding.toolbarBinding.toolbar)
        setupClickListeners()
        setUpToolbar()
        scheduleNotificationWork()
        requestInterstitialAd()
        checkPurchasePending()
        requestNotificationPermission()
    }

    private fun requestInterstitialAd() {
        showInterstitialAd()
    }

    private fun navigateWithLocation(context: Context) {
        // The request asks for low-power updates every 10000 ms, at most every 2000 ms. It is only
        // sent to the settings client when GPS is off. setAlwaysShow(true) asks Play services to
        // show the enable-location dialog.
        val client: com.google.android.gms.location.SettingsClient = LocationServices.getSettingsClient(context)
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().apply {
                priority = Priority.PRIORITY_LOW_POWER
                interval = 10000
                fastestInterval = 2000
            })
        builder.setAlwaysShow(true)
        val locationRequest = builder.build()
        // Internet is checked again here even though both callers already checked it, because the
        // success listener below runs later and connectivity may have changed.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (isInternetConnected()) {
                permissionGranted = false
                startActivity(Intent(this, DrawRouteActivity::class.java))
            } else {
                showInfoDialog()
            }
        } else {
            // GPS is off: ask Play services to check the settings and offer a resolution
            val task = client.checkLocationSettings(locationRequest)
            // The cast to Activity holds because every caller passes this. Listeners bound to an
            // Activity are removed when it stops, so a late result does not start
            // DrawRouteActivity from a stopped screen.
            task.addOnSuccessListener(context as Activity) {
                if (isInternetConnected()) {
                    permissionGranted = false
                    startActivity(Intent(this, DrawRouteActivity::class.java))
                } else {
                    showInfoDialog()
                }
            }
            // Only RESOLUTION_REQUIRED opens the system dialog. Its answer arrives in
            // onActivityResult under resolutionRequestCode. Any other failure leaves the user on
            // this screen with no message.
            task.addOnFailureListener(context) { e ->
                if ((e as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // startResolutionForResult shows the system dialog; a SendIntentException is
                    // swallowed and the user stays on this screen.
                    try {
                        (e as ResolvableApiException).startResolutionForResult(
                            context,
                            AdStateTracker.resolutionRequestCode
                        )
                    } catch (ignored: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    private fun setUpToolbar() {
        binding.toolbarBinding.ivInApp.visibility = View.VISIBLE
        binding.toolbarBinding.ivRateHome.visibility = View.VISIBLE
    }

    private fun openSettings() {
        startActivityWithAd(Intent(this, SettingActivity::class.java))
    }

    private fun launchAppSettings() {
        openAppSettingsWithLauncher(settingsLauncher)
    }

    private fun showRemoveAdsDialog() {
        if (isInternetConnected()) {
            showDialogBuyAdFree {
                startAdFreePurchase()
            }
        } else {
            showInfoDialog()
        }
    }

    private fun showRateDialog() {
        showRateAppDialog { openStoreListing() }
    }

    override fun getCompletionListener(): BaseView {
        return this
    }

    override fun exitAppOnBack(): Boolean {
        startActivity(Intent(this, ExitActivity::class.java))
        // Always starts ExitActivity and returns false; how BaseActivity uses the false is decided
        // there.
        return false
    }

    override fun adLoad(loaded: Boolean) {
        // The loaded argument is ignored. When isStatusChanged is stored as true, this screen
        // hands over to DemoActivity and finishes. A launch that carries comeFromDemo is not sent
        // back, so the two screens do not bounce between each other.
        if (!isComeFromDemo && AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)
        ) {
            val intent = Intent(this, DemoActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BaseActivity.setShowing(false)
        // Only a RESULT_OK answer to the location settings dialog counts; cancelling leaves
        // permissionGranted false and shows nothing.
        if (requestCode == AdStateTracker.resolutionRequestCode && resultCode == RESULT_OK) {
            permissionGranted = true
            showLoadingMapDialog()
        }
    }

    /**
     * Repeats the banner and REMOVE_ADS_KEY handling of onResume, but without the
     * IS_FROM_PLAY_STORE check. It also repeats the pending-purchase hint from init.
     */
    override fun onComplete() {
        if (AdHelper.isAdsEnabled()) {
            AdHelper.loadBanner(this, binding.adsBanner.rootContainer)
        } else {
            binding.adsBanner.rootContainer.visibility = View.GONE
        }
        if (AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            binding.toolbarBinding.ivInApp.visibility = View.GONE
        }
        checkPurchasePending()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 9895) {
            // Index 0 is coarse and index 1 is fine, following the order of
            // AdStateTracker.locationPermissions; both must be granted to continue.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                if (isInternetConnected()) {
                    navigateWithLocation(this)
                } else {
                    showInfoDialog()
                }
            } else {
                PermissionHelper.showRationaleDialog(
                    this,
                    getString(R.string.location_permission),
                    getString(R.string.we_require_location_permission_to_get_your_current_location_and_show_it_on_map),
                    onPositive = {
                        if (PermissionHelper.shouldShowRationale(this, AdStateTracker.locationPermissions)) {
                            requestPermissions(
                                AdStateTracker.locationPermissions,
                                9895
                            )
                        } else {
                            launchAppSettings()
                        }
                    },
                    onNegative = {}
                )
            }
        }
    }


    override fun onResume() {
        if (AdHelper.isAdsEnabled()) {
            AdHelper.loadBanner(this, binding.adsBanner.rootContainer)
        } else {
            binding.adsBanner.rootContainer.visibility = View.GONE
        }
        // Either flag hides the ad-free button: REMOVE_ADS_KEY true after a purchase, or
        // IS_FROM_PLAY_STORE false or missing.
        if (AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            binding.toolbarBinding.ivInApp.visibility = View.GONE
        }
        if (!AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {
            binding.toolbarBinding.ivInApp.visibility = View.GONE
        }
        // After a successful location settings resolution, BaseActivity's showing flag is cleared
        // on return.
        if (permissionGranted) {
            BaseActivity.setShowing(false)
        }
        // super.onResume runs last, after the banner and toolbar state for this resume are set.
        super.onResume()
    }

}

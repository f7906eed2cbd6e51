/*
 * Shows a splash screen with a version label and optional banner and interstitial ads, then moves
 * to the next screen. It moves on when a countdown runs out, when the ads settle, or when
 * permissions are answered. onCreate, or onComplete, calls init, which sets up the window, loads
 * ads, picks a timeout from stored preferences and starts a fallback timer. Ad callbacks may
 * cancel that timer, replace it with a shorter one, or move on at once. Every path goes through
 * proceedIfPermitted and ends in navigateNext, and the navigated flag lets navigateNext run only
 * once. While canExit is false, leaving the screen ends the whole process.
 */
package com.quaroria.drawroute.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quaroria.drawroute.R
import com.quaroria.drawroute.databinding.ActivitySplashBinding
import interfaces.BaseView
import app.dialogs.AdHelper
import app.dialogs.AdStateTracker
import app.dialogs.isInstalledFromKnownStore
import app.dialogs.isInternetConnected
import app.dialogs.openAppSettings
import app.dialogs.PermissionHelper
import kotlin.system.exitProcess

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), BaseView {

    /**
     * Set when the interstitial loads and cleared when loading fails or the ad is shown; banner
     * callbacks check whether it is non-null to decide if they can move on.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds the one active timer; cancelTimer stops and drops it before a callback starts a
     * replacement.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Timers and ad callbacks can each reach navigateNext, and this flag lets only the first call
     * start the next screen.
     */
    private var navigated: Boolean = false
    private var delayMillis: Int = 0

    /**
     * False means onStop and the back press kill the process; it turns true on navigation, on an
     * ad click, or when the user is sent to the app settings.
     */
    private var canExit: Boolean = false
    /**
     * Makes permissions be requested only once; later proceedIfPermitted calls return without
     * navigating and leave the result handlers to continue.
     */
    private var permissionRequested: Boolean = false
    /**
     * Set by a banner click; it stops the ad countdown from navigating and makes onResume start a
     * short timer.
     */
    private var adClicked = false
    /**
     * Records that the banner failed before the interstitial was ready, so the interstitial's load
     * result, success or failure, moves on at once.
     */
    private var bannerFailed: Boolean = false

    override fun getCompletionListener(): BaseView {
        return this
    }

    /**
     * Always reports the back press as handled; the process ends unless canExit is set.
     */
    override fun exitAppOnBack(): Boolean {
        if (!canExit) {
            exitApp()
        }
        return true
    }

    override fun onComplete() {
        init()
    }

    /**
     * configureTimeout has to run before the timer is built, because the timer reads delayMillis.
     */
    private fun init() {
        setupWindow()
        binding.tvVersion.let {
            BaseActivity.setLoading(false)
            showVersion()

            loadAds()

            configureTimeout()

            // Fallback timer: for example, with ads not removed, online and a store install, it
            // waits 15000 ms; its ticks do nothing.
            countDownTimer = object : CountDownTimer(delayMillis.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    proceedIfPermitted()
                }
            }.start()

        }
    }


    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }


    private fun proceedIfPermitted() {
        if (permissionRequested) return
        if (
            permissions.isNotEmpty() &&
            !PermissionHelper.hasPermissions(this, permissions)
        ) {
            permissionRequested = true
            // Closes any rationale dialog that is still open before the system permission request
            // appears.
            PermissionHelper.dismissDialog()
            requestPermissionsNow()
            return
        }
        navigateNext()
    }

    private fun loadAds() {
        loadBanner(binding.adLayout.rootContainer)
        loadInterstitial()

    }

    private fun loadInterstitial() {
        if (AdHelper.isAdsEnabled()) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // If the banner has already failed, nothing else is worth waiting for, so the
                    // timer is dropped and the flow moves on.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interstitialAd = null
                        if (bannerFailed) {
                            cancelTimer()
                            proceedIfPermitted()
                        }
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        setFullScreenCallback()
                        if (bannerFailed) {
                            cancelTimer()
                            proceedIfPermitted()
                        }
                    }
                })
        }
    }

    private fun loadBanner(container: ViewGroup?) {
        // The banner is used only for installs flagged as coming from a known store; otherwise the
        // container is left as it is.
        if (AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false) || !AdHelper.isAdsEnabled()) {
                container?.visibility = View.GONE
            } else {
                // The empty-container check keeps a repeated call from adding a second AdView.
                if (container != null && container.childCount == 0) {
                    val adView = AdView(this).apply {
                        setAdSize(AdHelper.getAdSize(this@SplashActivity, this@SplashActivity))
                        adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                        container.removeAllViews()
                        container.addView(this)
                        container.visibility = View.VISIBLE
                    }
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                    adView.adListener = BannerAdListener(container, this)
                }
            }
        }
    }


    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Lays content out behind a transparent status bar that uses dark icons.
     */
    private fun setupWindow() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)

        window.statusBarColor = Color.TRANSPARENT
    }


    /**
     * Reports the show state to AdStateTracker and clears interstitialAd once it is shown, so it
     * can't be shown twice.
     */
    fun setFullScreenCallback() {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdStateTracker.setFullScreenShowing(false)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AdStateTracker.setFullScreenShowing(false)
            }

            override fun onAdShowedFullScreenContent() {
                AdStateTracker.setFullScreenShowing(true)
                interstitialAd = null
            }
        }
    }

    /**
     * Reaches into the activity's private state to drive the splash timing from banner events.
     */
    private class BannerAdListener(
        private val group: ViewGroup,
        private val activity: SplashActivity
    ) : AdListener() {

        /**
         * If the interstitial already failed before this failure, neither callback moves on, and
         * only the running timer ends the splash.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            group.removeAllViews()
            if (activity.interstitialAd != null) {
                activity.cancelTimer()
                activity.proceedIfPermitted()
            } else {
                activity.bannerFailed = true
            }
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        /**
         * Stops the timers while the user is away on the ad, and sets canExit so the onStop that
         * follows does not kill the process.
         */
        override fun onAdClicked() {
            super.onAdClicked()
            activity.cancelTimer()
            activity.canExit = true
            activity.adClicked = true
        }

        /**
         * Whether the banner ends up shown or hidden, the fallback timer is replaced by the 10 s
         * ad countdown.
         */
        override fun onAdLoaded() {
            if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false) || !AdHelper.isAdsEnabled()) {
                group.visibility = View.GONE
            } else {
                group.visibility = View.VISIBLE
                super.onAdLoaded()
            }
            activity.cancelTimer()
            activity.countDownTimer = AdCountdownTimer(activity).start()
        }

        /**
         * Ticks every second for 10 s. Once 5 s or less remain, it moves on early if the
         * interstitial is ready and nothing was clicked; otherwise it moves on at the end unless
         * the banner was clicked.
         */
        class AdCountdownTimer(private val activity: SplashActivity) : CountDownTimer(10_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= 5000L) {
                    if (!activity.adClicked && activity.interstitialAd != null) {
                        activity.cancelTimer()
                        activity.proceedIfPermitted()
                    }
                }
            }

            override fun onFinish() {
                if (!activity.adClicked) {
                    activity.proceedIfPermitted()
                }
            }
        }
    }


    private fun navigateNext() {
        if (navigated) return
        navigated = true
        // When offline with isStatusChanged stored, the demo screen opens without an ad; otherwise
        // it is MainActivity if IS_INFO_SKIP is set, else InfoActivity.
        if (!isInternetConnected() && AppPref.getInstance().getValue("isStatusChanged", false)) {
            startActivity(Intent(this, DemoActivity::class.java))
            finish()
        } else {
            startActivityWithAd(
                if (
                    AppPref.getInstance().getValue("IS_INFO_SKIP", false)
                ) Intent(this, MainActivity::class.java)
                else Intent(this, InfoActivity::class.java)
            )
        }

        // The interstitial, if one loaded, is shown after the next screen has been started.
        if (AdHelper.isAdsEnabled()) {
            interstitialAd?.show(this)
        }

        // Set before finish so the onStop that follows does not kill the process.
        canExit = true
        finish()
    }




    /**
     * Examples: ads removed gives 3000; not removed, online and a store install gives 15000; being
     * offline or a non-store install forces 3000 in either case.
     */
    private fun configureTimeout() {
        val isPurchased = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

        delayMillis = if (isPurchased) 3000 else 15000

        if (!isInternetConnected()) {
            delayMillis = 3000
        }

        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000
        }
    }


    private fun showVersion() {
        binding.tvVersion.text =
            getString(R.string.version) + "1.0.0"
    }


    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        PermissionHelper.dismissDialog()
        PermissionHelper.showRationaleDialog(
            this,
            title,
            message,
            { view ->
                if (!PermissionHelper.shouldShowRationale(this, permissions)) {
                    openAppSettings(requestCode)
                    canExit = true
                } else {
                    PermissionHelper.requestPermissions(this, permissions, requestCode)
                }
            },
            { view ->
                navigateNext()
            }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the removed-ads flag and a pending purchase lead to onPurchasePending.
        if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            onPurchasePending()
        } else {
            if (AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)) {
                onPurchasePending()
            }
        }

        // Stored before init because loadBanner and configureTimeout both read IS_FROM_PLAY_STORE.
        AppPref.getInstance().setValue(
            "IS_FROM_PLAY_STORE",
            isInstalledFromKnownStore()
        )

        // When online and ads are not enabled yet, only users who removed ads start right away
        if (isInternetConnected() && !AdHelper.isAdsEnabled()) {
            if (!AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
                // Returning here leaves init to onComplete.
                return
            }
        }

        init()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode()) {
            val grantedPermissions: MutableList<String> = ArrayList()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }
            // It moves on only if every result was granted. An empty result array does nothing,
            // and any denial shows the rationale.
            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    navigateNext()
                }
            } else {
                showPermissionRationale(
                    requestCode,
                    getString(R.string.permission_msg),
                    ""
                )
            }
        }
    }

    /** Back from the app's settings page: asks again, and the answer moves on or explains again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permissionRequestCode()) requestPermissionsNow()
    }

    /**
     * Runs when the user returns after an ad click: it hides the banner, clears canExit again and
     * moves on after 2 s.
     */
    override fun onResume() {
        BaseActivity.setLoading(false)
        super.onResume()
        if (adClicked) {
            binding.adLayout.rootContainer.visibility = View.GONE
            canExit = false
            countDownTimer = object : CountDownTimer(2000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    proceedIfPermitted()
                }
            }.start()
        }
    }

    override fun onStop() {
        // Unless navigation, an ad click or a trip to the settings allowed it, leaving the splash
        // ends the process.
        if (!canExit) {
            exitApp()
        }
        super.onStop()
    }


}

/*
 * Gates ads on one process-wide flag. initialize fetches ad settings for the app's package and
 * sets that flag from whether an answer came back. loadBanner and showInterstitial both check
 * isAdsEnabled before doing anything. Banners go into a caller's container and are removed again
 * on load failure; interstitials are loaded on each call and shown when they arrive.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.common.module.model.AdDataResponse
import com.common.module.server.AdSettingsServer
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.quaroria.drawroute.activities.BaseActivity
import com.quaroria.drawroute.datalayers.serverad.OnAdLoaded
import utils.AdDataStore

/**
 * Loads the ad settings from the ad-settings server and shows banners and interstitials while
 * they allow ads.
 */
object AdHelper {
    /**
     * Shared by every screen because the object is a singleton. It stays false until a fetch
     * returns non-null and becomes false again after a null answer.
     */
    private var adsEnabled = false

    /** Ads show once the server has sent settings, unless ads were bought away. */
    fun isAdsEnabled(): Boolean =
        adsEnabled && !AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

    /**
     * Asks the server for the ad settings once per screen, when online and ads are not removed,
     * then tells the screen's BaseView and, on an OnAdLoaded screen, adLoad.
     */
    fun initialize(activity: Activity) {
        val screen = activity as? BaseActivity<*> ?: return
        if (screen.adSettingsRequested || !activity.isInternetConnected() ||
            AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        ) return
        // Set before posting, so a second initialize on the same screen returns early even while
        // the first fetch is still pending.
        screen.adSettingsRequested = true
        Handler(Looper.getMainLooper()).post {
            val answer = AdSettingsServer.fetchAdSettings(activity.packageName)
            adsEnabled = answer != null
            if (answer != null) {
                AdDataStore.saveAdData(activity, answer)
                val response = Gson().fromJson(answer, AdDataResponse::class.java)
                // Stores true only when the parsed answer has a non-null changeStatus; a null
                // parse result stores false.
                AppPref.getInstance().setValue("isStatusChanged", response?.changeStatus != null)
            }
            // onAdSettingsLoaded runs even after a null answer, so the screen hears back either
            // way; adLoad(true) only follows a non-null answer.
            if (!activity.isFinishing) {
                screen.onAdSettingsLoaded()
                if (answer != null) (activity as? OnAdLoaded)?.adLoad(true)
            }
        }
    }

    fun getAdSize(context: Context, activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        // Converts pixels to dp with truncation: 1080 px at density 2.625 gives 411.43, so the
        // banner is sized for 411 dp.
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
    }

    fun loadBanner(activity: Activity, container: ViewGroup) {
        if (!isAdsEnabled()) {
            container.visibility = View.GONE
            return
        }
        // Any existing child stops here, so repeated calls add at most one banner to the
        // container.
        if (container.childCount > 0) return
        val adView = AdView(activity)
        adView.setAdSize(getAdSize(activity, activity))
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        container.addView(adView)
        container.visibility = View.VISIBLE
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Clearing the container also lets a later loadBanner call try again, since
                // childCount drops back to zero.
                container.removeAllViews()
                container.visibility = View.GONE
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }

    fun showInterstitial(activity: Activity) {
        if (!isAdsEnabled()) return
        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Loading is asynchronous, so the activity may be finishing by the time the ad
                    // arrives. A failed load shows nothing.
                    if (!activity.isFinishing) ad.show(activity)
                }
            })
    }
}

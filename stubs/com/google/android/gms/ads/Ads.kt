/*
 * Stand-in for the Google Mobile Ads SDK, which is not served and is an ad service: it never
 * fills an ad. Loads report "no fill" through their callbacks; initialize calls back at once.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Calls the listener at once on the calling thread, whereas the SDK completes
        // initialization asynchronously.
        listener.onInitializationComplete(object : InitializationStatus {})
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

internal fun noFill() = LoadAdError(3, "No fill.", "com.google.android.gms.ads")

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

open class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdLoaded() {}
}

class AdView(context: Context) : FrameLayout(context) {
    private var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener = AdListener()

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        // Every load fails with this no-fill error, posted to the main looper, and the request is
        // ignored. The SDK requests an ad over the network and may call onAdLoaded. It also
        // requires the ad size and unit id to be set first, which nothing here checks.
        onMain { adListener.onAdFailedToLoad(noFill()) }
    }
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

package com.quaroria.drawroute.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.binding.DialogLoadingBinding
import app.dialogs.AdHelper
import app.dialogs.AdStateTracker
import app.dialogs.deleteTokenIfAdsRemoved
import app.dialogs.showHintDialog
import billing.BillingStandIn
import com.common.module.storage.AppPref
import interfaces.BaseView

/**
 * Base of every screen: inflates the binding and sets it as content, loads the ad settings and
 * then tells the screen's BaseView, routes back presses through one hook, and holds the window,
 * permission, message and purchase helpers the screens share.
 */
abstract class BaseActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) :
    AppCompatActivity() {

    lateinit var binding: B

    /** Set by AdHelper once this screen has asked for the ad settings. */
    var adSettingsRequested = false

    val loadingDialog by lazy { LoadingDialog(this) }

    /** The permissions the app needs before it leaves the splash. */
    val permissions: Array<String>
        get() = AdStateTracker.locationPermissions

    /** The screen told onComplete() once the ad settings are loaded; none by default. */
    protected open fun getCompletionListener(): BaseView? = null

    /** Called on back; true lets the screen finish, false keeps it. */
    protected open fun exitAppOnBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (exitAppOnBack() && !isFinishing) finish()
            }
        })
        AdHelper.initialize(this)
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the app after it left the foreground shows an interstitial, unless an
        // outside screen or the splash is in the way.
        if (appStopped) {
            appStopped = false
            if (!showing && !loading) AdHelper.showInterstitial(this)
        }
    }

    fun onAdSettingsLoaded() {
        getCompletionListener()?.onComplete()
    }

    open fun setWindowFullScreen(tbMain: View) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
        tbMain.setPadding(tbMain.paddingLeft, getStatusBarHeight(this), tbMain.paddingRight, tbMain.paddingBottom)
    }

    fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val params = activity.window.attributes
        params.flags = if (on) params.flags or bits else params.flags and bits.inv()
        activity.window.attributes = params
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun showToast(message: String, long: Boolean) {
        Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun permissionRequestCode(): Int = 9894

    fun requestPermissionsNow() {
        requestPermissions(permissions, permissionRequestCode())
    }

    fun startActivityWithAd(intent: Intent) {
        AdHelper.showInterstitial(this)
        startActivity(intent)
    }

    fun startAdFreePurchase() {
        BillingStandIn.launchPurchase(this, AD_FREE_PRODUCT) { onPurchaseResult(it) }
    }

    fun startRemoveAdsPurchase() {
        BillingStandIn.launchPurchase(this, REMOVE_ADS_PRODUCT) { onPurchaseResult(it) }
    }

    /** Asks the store again about earlier purchases and stores what it answers. */
    fun onPurchasePending() {
        val states = listOf(AD_FREE_PRODUCT, REMOVE_ADS_PRODUCT).map { BillingStandIn.queryPurchase(it) }
        when {
            BillingStandIn.State.PURCHASED in states -> storePurchase(BillingStandIn.State.PURCHASED)
            BillingStandIn.State.PENDING in states -> storePurchase(BillingStandIn.State.PENDING)
            else -> AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
        }
    }

    private fun onPurchaseResult(state: BillingStandIn.State) {
        storePurchase(state)
        if (state == BillingStandIn.State.PENDING) showHintDialog()
    }

    private fun storePurchase(state: BillingStandIn.State) {
        val pref = AppPref.getInstance()
        when (state) {
            BillingStandIn.State.PURCHASED -> {
                pref.setValue("REMOVE_ADS_KEY", true)
                pref.setValue("IS_PURCHASE_PENDING", false)
                deleteTokenIfAdsRemoved()
            }
            BillingStandIn.State.PENDING -> pref.setValue("IS_PURCHASE_PENDING", true)
            BillingStandIn.State.UNPAID -> {}
        }
    }

    /** The blocking progress dialog of a screen. */
    class LoadingDialog(activity: Activity) {
        private val dialog = Dialog(activity).apply {
            setContentView(DialogLoadingBinding.inflate(activity.layoutInflater).root)
            setCancelable(false)
        }

        fun setVisible(visible: Boolean) {
            if (visible) dialog.show() else dialog.dismiss()
        }
    }

    companion object {
        private const val AD_FREE_PRODUCT = "ad_free"
        private const val REMOVE_ADS_PRODUCT = "remove_ads"
        private var loading = false
        private var showing = false
        private var appStopped = false

        fun setLoading(value: Boolean) {
            loading = value
        }

        fun setShowing(value: Boolean) {
            showing = value
        }

        fun setAppStopped(value: Boolean) {
            appStopped = value
        }
    }
}

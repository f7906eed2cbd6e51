/*
 * Shows the license HTML bundled under assets/license in a full-screen WebView, below a toolbar
 * that has a title and a back icon. onCreate calls init, which sets the window to draw behind the
 * status bar, adds side margins to the WebView, pushes the toolbar down by the status bar height
 * and then loads the page.
 */
package com.quaroria.drawroute.activities

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.quaroria.drawroute.R
import interfaces.BaseView

class LicenseDetailActivity : BaseActivity<CommanActivityWebviewAllBinding>(
    CommanActivityWebviewAllBinding::inflate
) {
    override fun getCompletionListener(): BaseView? {
        return null
    }

    override fun exitAppOnBack(): Boolean {
        return true
    }

    private fun init() {
        setWindowFullScreen(binding.tbMain)
        setUpToolbar()

        val mainLayoutParams = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        mainLayoutParams.setMargins(
            20,
            0,
            20,
            0
        )
        binding.wvAll.layoutParams = mainLayoutParams

        val toolbarLayoutParams = binding.tbMain.layoutParams as RelativeLayout.LayoutParams
        // Needed because setWindowFullScreen lets content draw under the status bar. Without this
        // margin the toolbar would sit beneath it.
        toolbarLayoutParams.topMargin = getStatusBarHeight(this)
        loadUrl()
    }

    private fun loadUrl() {
        val webView = binding.wvAll
        // Clears the cache, then enables zoom and wide-viewport overview so a wide license page
        // fits the screen.
        webView.clearCache(true)
        webView.settings.builtInZoomControls = true
        webView.setInitialScale(2)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        try {
            val htmlFilesList = assets.list("license")
            if (htmlFilesList != null) {
                // Every name containing ".html" is passed to loadUrl in turn. Each call replaces
                // the previous page, so the page left showing is the last match the listing
                // returns.
                for (fileName in htmlFilesList) {
                    if (!TextUtils.isEmpty(fileName)) {
                        if (fileName.contains(".html")) binding.wvAll.loadUrl("file:///android_asset/license/$fileName")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.license_credits)
        binding.ivSettings.visibility = View.VISIBLE
        binding.ivSettings.setOnClickListener { v: View ->
            goBack(
                this,
                v
            )
        }
    }

    private fun goBack(activity: LicenseDetailActivity, view: View) {
        // Routes the toolbar icon through the back dispatcher, so it behaves the same as the
        // system back action.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    /**
     * Lets the layout extend behind a transparent status bar with dark (light-mode) icons. The
     * translucent-status flag is cleared so the transparent colour takes effect.
     */
    override fun setWindowFullScreen(tbMain: View) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setWindowFlag(
            this,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            false
        )
        window.statusBarColor = Color.TRANSPARENT
    }
}

/*
 * A full-screen page titled with the privacy policy string. The toolbar icon acts as back, and the
 * address from the "url" extra loads in the WebView.
 */
package com.common.module.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

/**
 * Shows the privacy policy page whose address comes in the "url" extra.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivSettings.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        binding.wvAll.webViewClient = WebViewClient()
        // With no "url" extra, the WebView stays blank.
        intent.getStringExtra("url")?.let { binding.wvAll.loadUrl(it) }
    }
}

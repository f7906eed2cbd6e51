package com.module.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.binding.DialogConfirmBinding
import com.quaroria.drawroute.R

private fun Activity.showStoreDialog(title: Int, message: Int, button: Int, onConfirm: (View) -> Unit) {
    val dialog = Dialog(this)
    val binding = DialogConfirmBinding.inflate(layoutInflater)
    dialog.setContentView(binding.root)
    binding.tvTitle.text = getString(title)
    binding.tvMessage.text = getString(message)
    binding.btnConfirm.text = getString(button)
    binding.btnConfirm.setOnClickListener {
        dialog.dismiss()
        onConfirm(it)
    }
    binding.btnCancel.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** Offers the ad-free purchase; onBuy starts it. */
fun Activity.showDialogBuyAdFree(onBuy: (View) -> Unit) =
    showStoreDialog(R.string.remove_ads, R.string.buy_ad_free_message, R.string.buy, onBuy)

/** Asks for a rating; onRate opens the store listing. */
fun Activity.showRateAppDialog(onRate: (View) -> Unit) =
    showStoreDialog(R.string.rate_app, R.string.rate_app_message, R.string.rate, onRate)

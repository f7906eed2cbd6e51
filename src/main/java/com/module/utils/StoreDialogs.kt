package com.module.utils

import android.app.Activity
import android.view.View
import app.dialogs.showQuestionDialog
import com.quaroria.drawroute.R

private fun Activity.showStoreDialog(title: Int, message: Int, button: Int, onConfirm: (View) -> Unit) {
    showQuestionDialog(getString(title), getString(message), getString(button), onConfirm)
}

/** Offers the ad-free purchase; onBuy starts it. */
fun Activity.showDialogBuyAdFree(onBuy: (View) -> Unit) =
    showStoreDialog(R.string.remove_ads, R.string.buy_ad_free_message, R.string.buy, onBuy)

/** Asks for a rating; onRate opens the store listing. */
fun Activity.showRateAppDialog(onRate: (View) -> Unit) =
    showStoreDialog(R.string.rate_app, R.string.rate_app_message, R.string.rate, onRate)

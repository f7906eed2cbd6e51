/*
 * Posts a fixed app-name and description notification on an "ANDROID" channel, with a
 * splash-screen intent, unless the ads-removed preference is set.
 */
package com.quaroria.drawroute.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dialogs.createSplashIntent
import app.dialogs.showNotification
import com.common.module.storage.AppPref
import com.quaroria.drawroute.R
import com.quaroria.drawroute.application.BaseApplication

class NotificationWorkManager(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId: String = context.packageName + "ANDROID"

       val intent = context.createSplashIntent()

        val title = context.resources.getString(R.string.app_name)
        val message = context.resources.getString(R.string.notification_description)

        val isAdsRemoved = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if(!isAdsRemoved) {
            // The cast requires the application object to be BaseApplication, which also supplies
            // the notification id.
            context.showNotification(channelId, (applicationContext as BaseApplication).generateUniqueId(), title, message, intent)
        }

        // Success is reported whether or not a notification was posted, so the work is not
        // retried.
        return Result.success()
    }
}

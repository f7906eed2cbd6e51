/*
 * Turns incoming Firebase messages that carry a notification part into local notifications on a
 * "PUSH" channel. Each message gets an id derived from the current second before sendNotification
 * runs. Tapping opens the splash screen if the application reports it is initialized, and nothing
 * is shown while the ads-removed preference is set.
 */
package com.quaroria.drawroute.notification.push.service

import android.content.Intent
import app.dialogs.showNotification
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quaroria.drawroute.activities.SplashActivity
import com.quaroria.drawroute.application.BaseApplication
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var notificationId = 0

    override fun onNewToken(token: String) {

        super.onNewToken(token)


    }

    override fun onMessageReceived(message: RemoteMessage) {
        channelId = packageName + "PUSH"
        try {
            // Seconds since the epoch, reduced modulo Int.MAX_VALUE so toInt keeps the value;
            // messages in the same second share an id.
            notificationId = (Date().time / 1000L % Int.MAX_VALUE).toInt() //unique every second
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback ids fall in 10..9008.
            notificationId = Random().nextInt(8999) + 10;
        }
        sendNotification(message)
    }

    private fun  sendNotification(message: RemoteMessage) {
        // Data-only messages carry no notification part and are ignored.
        if (message.notification == null) {
            return
        }

        val title = message.notification?.title
        val bodyMsg = message.notification?.body

        // Stays true if the initialization check throws, so the splash intent is still used.
        var startActivity: Boolean = true
        try {
            startActivity = BaseApplication.isInitialized()
        }catch (e:ExceptionInInitializerError){
            e.printStackTrace()
        }catch (e:NoClassDefFoundError){
            e.printStackTrace()
        }catch (e:Exception){
            e.printStackTrace()
        }

                val intent = (if (startActivity) {
                    Intent(applicationContext, SplashActivity::class.java)
                } else {
                    null
                }) ?: Intent()


       val isAdsRemoved = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

                if(!isAdsRemoved) {
                    channelId?.let {
                        // A notification is only posted when both title and body are present.
                        if (title != null && bodyMsg != null) {
                            showNotification(
                                it, notificationId, title, bodyMsg, intent)
                        }
                    }
                }
    }
}

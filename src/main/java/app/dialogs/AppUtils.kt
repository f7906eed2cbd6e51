/*
 * Top-level helpers used across the app: they turn map points into a GPX route document, a
 * drawable into a map marker icon and a bitmap into a saved image file, and they build intents for
 * the splash screen, app settings, the store listing and sharing. The notification helper creates
 * its channel on Android O and later before posting. The rest are independent checks: network
 * validation, installer source, a stored flag that decides token deletion, and hiding the
 * keyboard. These functions hold no state of their own, and none depends on another being called
 * first.
 */
package app.dialogs

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.logging.Logger

import com.common.module.storage.AppPref
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.FirebaseMessaging
import com.quaroria.drawroute.activities.SplashActivity
import com.module.R

import java.io.File
import java.io.FileOutputStream
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

fun drawableToBitmapDescriptor(context: Context, drawableId: Int): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    // The drawable must have a positive intrinsic width and height, because both the bounds and
    // the bitmap size come from those values.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

fun Context.createSplashIntent(): Intent {

    val splashIntent = Intent(this, SplashActivity::class.java)
    // NEW_TASK together with CLEAR_TASK removes the existing task, so the splash activity starts
    // as the only activity in a fresh task, even when called from a non-activity context.
    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    splashIntent.putExtra(AdStateTracker.getSplashExtraKey(), true)
    return splashIntent
}


@Throws(ParserConfigurationException::class, TransformerException::class)
fun toGpxString(trackPoints: ArrayList<LatLng>, routeName: String = ""): String {
    // trackPoints must not be empty, because minOf and maxOf throw NoSuchElementException on an
    // empty list.
    val docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
    val doc = docBuilder.newDocument()

    // Create the root element
    val gpx = doc.createElementNS("http://www.topografix.com/GPX/1/0", "gpx")
    gpx.setAttribute("version", "1.0")
    gpx.setAttribute("creator", "ExpertGPS 1.1 - https://www.topografix.com")
    gpx.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
    gpx.setAttribute(
        "xsi:schemaLocation",
        "http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd"
    )

    // Create the time element: when the file is written, in UTC
    val time = doc.createElement("time")
    time.textContent = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
    gpx.appendChild(time)

    // Create the bounds element around the track points
    val bounds = doc.createElement("bounds")
    // The bounds box is found one coordinate at a time. For points (10.0, 20.0) and (12.5, 18.0)
    // it gives minlat 10.0, minlon 18.0, maxlat 12.5 and maxlon 20.0.
    bounds.setAttribute("minlat", trackPoints.minOf { it.latitude }.toString())
    bounds.setAttribute("minlon", trackPoints.minOf { it.longitude }.toString())
    bounds.setAttribute("maxlat", trackPoints.maxOf { it.latitude }.toString())
    bounds.setAttribute("maxlon", trackPoints.maxOf { it.longitude }.toString())
    gpx.appendChild(bounds)

    // Add waypoints
    for (location in trackPoints) {
        val wpt = doc.createElement("wpt")
        wpt.setAttribute("lat", location.latitude.toString())
        wpt.setAttribute("lon", location.longitude.toString())
        gpx.appendChild(wpt)
    }

    // Add route
    val rte = doc.createElement("rte")

    // Route name
    val rteName = doc.createElement("name")
    rteName.textContent = routeName
    rte.appendChild(rteName)

    // Route description
    val rteDesc = doc.createElement("desc")
    // The name goes into desc as CDATA, so characters such as < or & are kept as literal text
    // rather than being escaped.
    rteDesc.appendChild(doc.createCDATASection(routeName))
    rte.appendChild(rteDesc)

    // Route number
    val rteNumber = doc.createElement("number")
    rteNumber.textContent = "1"
    rte.appendChild(rteNumber)

    // Route points
    for (location in trackPoints) {
        val rtept = doc.createElement("rtept")
        rtept.setAttribute("lat", location.latitude.toString())
        rtept.setAttribute("lon", location.longitude.toString())
        rte.appendChild(rtept)
    }

    gpx.appendChild(rte)

    // Append the root element to the document
    doc.appendChild(gpx)

    // Write the document to a string
    val transformer = TransformerFactory.newInstance().newTransformer()
    // These are the standard Transformer output keys: keep the XML declaration and indent the
    // output.
    transformer.setOutputProperty("omit-xml-declaration", "no")
    transformer.setOutputProperty("indent", "yes")
    val source = DOMSource(doc)
    val stringWriter = StringWriter()
    val result = StreamResult(stringWriter)
    transformer.transform(source, result)

    return stringWriter.toString()
}

// Deletes the messaging token once ads have been removed
fun deleteTokenIfAdsRemoved() {
    val sharedPreferences: SharedPreferences = AppPref.getInstance().sharedPreferences
    // The flag defaults to false, so if the key was never stored the token is kept.
    if (sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
        FirebaseMessaging.getInstance().deleteToken()
    }
}

fun Activity.hideKeyboard(view: View?) {
    // Any failure, such as a missing service, is logged under a fixed tag and never reaches the
    // caller.
    try {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    } catch (e: Exception) {
        Logger.log("KeyBoardUtil", e.toString())
    }
}

fun Context.isInternetConnected(): Boolean {
    var result = false
    try {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val actNw = cm.getNetworkCapabilities(cm.activeNetwork)
        // VALIDATED means the system has confirmed that the network really reaches the internet,
        // not just that a link exists. Null capabilities, for example when there is no active
        // network, make the result false.
        result = actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    } catch (e: Exception) {
        try {
            e.printStackTrace()
        } catch (ee: Exception) {
            ee.printStackTrace()
            return false
        }
    }
    // On any exception the stack trace is printed and the initial false is returned.
    return result
}


fun Activity.openAppSettings(requestCode: Int) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.data = Uri.fromParts("package", this.packageName, null)
    // A requestCode of 0 or below opens settings with no result callback. For example,
    // openAppSettings(5) returns to onActivityResult with code 5.
    if (requestCode > 0) this.startActivityForResult(intent, requestCode)
    else this.startActivity(intent)
}

fun Activity.openAppSettingsWithLauncher(launcher: ActivityResultLauncher<Intent>) {
    val intent = Intent()
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.setData(Uri.fromParts("package", this.getPackageName(), null))
    // The result comes back through whatever callback was registered with the launcher, not
    // through onActivityResult.
    launcher.launch(intent)
}

fun Context.openStoreListing() {
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // NO_HISTORY keeps the store screen out of the back stack once the user leaves it. The task
    // and document flags open it apart from this app's task.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        // This fallback runs only when no installed app handles the market scheme. It then opens
        // the listing over HTTP in whichever app handles web links.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}


fun Context.saveBitmap(bitmap: Bitmap, isImg: Boolean): String {
    // The root, image and temp folders are checked and created in that order. Each mkdir makes
    // only one level, so a parent folder must already exist.
    val rootFolder = File(AdStateTracker.getRootFolderPath())
    if (!rootFolder.exists()) {
        rootFolder.mkdir()
    }

    val path = File(AdStateTracker.getImageFolderPath())
    if (!path.exists()) {
        path.mkdir()
    }

    val temp = File(AdStateTracker.getTempFolderPath())
    if (!temp.exists()) {
        temp.mkdir()
    }

    // The current time in milliseconds makes each name unique per call. For example, isImg true
    // gives img<millis>.png in the image folder, and false gives temp<millis>.jpg in the temp
    // folder.
    val file: File = if (isImg) File(path, "img" + System.currentTimeMillis() + ".png")
    else File(temp, "temp" + System.currentTimeMillis() + ".jpg")

    try {
        FileOutputStream(file).use {
            // Quality 100 is the maximum JPEG quality. PNG is lossless and ignores the quality
            // value.
            bitmap.compress(if (isImg) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
        }
    } catch (ignore: Exception) {
        // Nothing was saved: the partial file is removed and no path is given.
        file.delete()
        return ""
    }

    /* Update gallery */
    MediaScannerConnection.scanFile(this, arrayOf(file.path), null, null)

    return file.path
}

fun Context.shareText(shareText: String) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // The caller's text is followed by a blank line and then this app's store web link.
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        "$shareText\n\nhttps://play.google.com/store/apps/details?id=$packageName"
    )
    shareIntent.type = "text/plain"
    // The chooser makes the user pick a target each time, even if a default handler for text has
    // been set.
    startActivity(Intent.createChooser(shareIntent, "Share"))
}

fun Context.showNotification(
    channelId: String, notiId: Int, title: String, message: String, intent: Intent
) {
    val mNotificationManager =
        (this.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
    // FLAG_IMMUTABLE is needed because API 31+ requires an explicit mutability flag. ONE_SHOT lets
    // the intent fire once. The notification id as request code keeps each its own extras.
    val pendingIntent = PendingIntent.getActivity(
        this, notiId/* Request code */, intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
    )
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    // colorPrimary is used as the accent tint of the notification.
    val color = ContextCompat.getColor(this@showNotification, R.color.colorPrimary)
    // Channels exist only from Android O. Creating a channel whose id already exists does not
    // change its importance, so only the first call's settings for that id take effect there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(
            channelId, getString(R.string.scheduled_notification),
            importance
        )
        mChannel.description = getString(R.string.scheduled_notification)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.BLUE
        mChannel.enableVibration(true)
        mChannel.setShowBadge(true)
        mNotificationManager.createNotificationChannel(mChannel)
    }
    val notificationBuilder = NotificationCompat.Builder(
        this,
        channelId
    )
        .setSmallIcon(com.quaroria.drawroute.R.mipmap.ic_launcher_round)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setColor(color)
        .setContentIntent(pendingIntent)
    // Posting again with the same notiId replaces the earlier notification rather than adding a
    // second one.
    mNotificationManager.notify(notiId/* ID of notification */, notificationBuilder.build())
}

fun Context.isInstalledFromKnownStore(): Boolean {
    // Entries are matched as substrings of the installer package name, so short entries such as
    // "vivo" match any installer whose name contains them.
    val knownStoreList = mutableListOf(
        "com.android.vending",                   // Play Store
        "com.google.android.feedback",
        "com.sec.android.app.samsungapps",       // Samsung
        "com.realmestore.app",                   // Realme
        "com.amazon.venezia",                    // Amazon
        "vivo",
        "xiaomi",
        "com.heytap.market"
    )
    return try {
        // On Android R and later the initiating package, the app that started the install, is
        // read. Earlier versions use the deprecated installer package name.
        val installerPkg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager?.getInstallSourceInfo(packageName)?.initiatingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager?.getInstallerPackageName(packageName)
        }
        // A null installer gives false. For example, an installer named "com.android.vending"
        // matches its own list entry exactly and returns true.
        installerPkg != null && knownStoreList.any {
            installerPkg.contains(it)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

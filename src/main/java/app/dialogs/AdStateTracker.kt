package app.dialogs

import android.Manifest
import com.quaroria.drawroute.application.BaseApplication

/**
 * Process-wide state shared by the screens: the full-screen ad flag, the location permissions
 * asked for, the request code of the location-settings resolution and the route handed to the
 * draw screen.
 */
object AdStateTracker {
    const val ROUTE_ID_KEY = "ROUTE_ID"
    const val MAP_TYPE_KEY = "MAP_TYPE"
    const val ACTIVITY_TYPE_KEY = "ACTIVITY_TYPE"
    const val POLYLINE_COLOR_KEY = "POLYLINE_COLOR"
    const val FROM_SAVED_KEY = "FROM_SAVED"

    private var fullScreenShowing = false

    var locationPermissions: Array<String> =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    val resolutionRequestCode: Int = 9896

    /** The saved route's JSON, handed to the draw screen outside the intent. */
    var pendingRouteData: String? = null

    fun setFullScreenShowing(showing: Boolean) {
        fullScreenShowing = showing
    }

    @JvmStatic
    fun isShown(): Boolean = fullScreenShowing

    fun getSplashExtraKey(): String = "fromNotification"

    fun getRootFolderPath(): String = BaseApplication.instance.filesDir.absolutePath + "/DrawRoute"

    fun getImageFolderPath(): String = getRootFolderPath() + "/Images"

    fun getTempFolderPath(): String = getRootFolderPath() + "/Temp"
}

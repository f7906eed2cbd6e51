/*
 * Supplies the map's info window by inflating the same pin layout for every marker, ignoring which
 * marker was tapped.
 */
package app.routes.ui

import android.app.Activity
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.quaroria.drawroute.R

class PinInfoWindowAdapter(private val activity: Activity) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View {
        return activity.layoutInflater.inflate(R.layout.item_pin_info_window, null)
    }

    /**
     * Returning a view here makes the map use it as the whole window.
     */
    override fun getInfoWindow(marker: Marker): View {
        return activity.layoutInflater.inflate(R.layout.item_pin_info_window, null)
    }
}

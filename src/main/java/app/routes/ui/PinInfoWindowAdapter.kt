package app.routes.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.quaroria.drawroute.R

class PinInfoWindowAdapter(private val activity: Activity) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View {
        val view = activity.layoutInflater.inflate(R.layout.item_pin_info_window, null)
        val ivDeletePin = view.findViewById<View>(R.id.ivDeletePin) as ImageView
        val ivEditPin = view.findViewById<View>(R.id.ivEditPin) as ImageView
        return view
    }

    /**
     * Returning a non-null view here makes GoogleMap use it as the whole window, so
     * getInfoContents is not consulted.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view = activity.layoutInflater.inflate(R.layout.item_pin_info_window, null)
        val ivDeletePin = view.findViewById<View>(R.id.ivDeletePin) as ImageView
        val ivEditPin = view.findViewById<View>(R.id.ivEditPin) as ImageView
        return view
    }
}

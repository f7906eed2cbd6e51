/*
 * Receives the result of the pin detail dialog. An error flag only shows a toast. Otherwise the
 * pin's title, description, icon and color are stored as MarkerDataClass, and the marker's icon is
 * set from the chosen drawable.
 */
package com.quaroria.drawroute.activities

import com.google.android.gms.maps.model.Marker
import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.model.MarkerDataClass
import app.dialogs.drawableToBitmapDescriptor
import app.listeners.PinActionListener
import kotlin.jvm.internal.Ref

class MarkerInfoCallback(
    private val activity: DrawRouteActivity,
    private val selected: Ref.ObjectRef<MarkerDataClass?>
) : PinActionListener {
    override fun onPinAction(
        marker: Marker?,
        title: String,
        desc: String,
        icon: Int,
        color: Int,
        error: Boolean
    ) {
        if (error) {
            activity.showToast(
                activity.getString(R.string.please_enter_value),
                true
            )
        } else {
            // When a stored pin already sits at this marker's position, the selected pin data is
            // removed first so the entry is replaced, not duplicated; both branches add the same
            // entry.
            if (activity.markers.any { it.markerLatlng == marker?.position }) {
                selected.element?.let(activity.markers::remove)
                // marker must be non-null on both branches, because the !! throws otherwise.
                activity.markers.add(MarkerDataClass(marker!!.position, title, desc, icon, color))
            } else {
                activity.markers.add(MarkerDataClass(marker!!.position, title, desc, icon, color))
            }
            // marker is smart-cast to non-null after the !! above.
            marker.setIcon(
                drawableToBitmapDescriptor(
                    activity,
                    icon
                )
            )
        }
    }
}

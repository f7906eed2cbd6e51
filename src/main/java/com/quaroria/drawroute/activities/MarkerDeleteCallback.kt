/*
 * Handles the answer to a delete-pin confirmation. On yes, it drops the selected pin data and the
 * map marker, redraws the route and closes the popup. On no, nothing changes and the popup stays
 * open.
 */
package com.quaroria.drawroute.activities

import android.view.View
import android.widget.PopupWindow
import com.google.android.gms.maps.model.Marker
import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.model.MarkerDataClass
import app.listeners.ConfirmListener
import kotlin.jvm.internal.Ref

class MarkerDeleteCallback(
    private val activity: DrawRouteActivity,
    private val selected: Ref.ObjectRef<MarkerDataClass?>,
    private val marker: Marker,
    private val window: PopupWindow,
) : ConfirmListener {
    override fun onResult(yes: Boolean) {
        if (yes) {
            // selected is a shared Ref, so this removes whatever it holds when the answer arrives;
            // a null element removes nothing.
            selected.element?.let(activity.markers::remove)
            marker.remove()
            activity.drawRouteFor(false, null)
            window.dismiss()

            // In edit mode, Save reappears as update once the pin count differs from the saved
            // route's; a null saved pin list never matches.
            if (activity.isEditMode) {
                val samePinsAsSaved =
                    activity.markers.size == activity.savedRoute?.lstPin?.size

                if (!samePinsAsSaved) {
                    activity.binding.btnSave.text =
                        activity.getString(R.string.update)
                    activity.binding.btnSave.visibility = View.VISIBLE
                }
            }
        }
    }
}

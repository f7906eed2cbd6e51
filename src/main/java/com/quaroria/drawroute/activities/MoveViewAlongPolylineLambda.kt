/*
 * Shows the route's total distance, converted to the chosen unit, in a popup. The popup is placed
 * at the elevationPoints entry for the given index, and that point is recorded as touchLatLng. The
 * !! on the screen y throws if the map or its projection is null.
 */
package com.quaroria.drawroute.activities

import android.view.View
import com.common.module.utils.SCREEN_HEIGHT
import com.google.android.gms.maps.model.LatLng

val moveViewAlongPolylineLambda: suspend (DrawRouteActivity, ArrayList<LatLng>, Int) -> Unit =
    { activity, routePoints, index ->
        val binding = activity.binding
        val totalDistance = activity.getComputedDistance(routePoints)
        val distance = activity.convertDistance(totalDistance)
        val unitText = when (activity.distanceUnit) {
            // distanceUnit 0, 1 and 2 select km, mi and m, and any other value falls back to nmi.
            0 -> "km"
            1 -> "mi"
            2 -> "m"
            else -> "nmi"
        }

        binding.tvDistanceOfPopup.text = "$distance $unitText"

        val latLng = activity.elevationPoints[index]
        activity.touchLatLng = latLng
        val screenPosition = activity.map?.projection?.toScreenLocation(latLng)
        val canHideView = SCREEN_HEIGHT - binding.clElevationContainer.height
        if (screenPosition?.y!! >= canHideView) {
            // Hidden when the point's screen y reaches the band the elevation container covers;
            // with SCREEN_HEIGHT 2000 and container height 500, any y from 1500 up hides it.
            binding.tvDistanceOfPopup.visibility = View.GONE
        } else {
            if (binding.tvDistanceOfPopup.visibility == View.GONE) {
                binding.tvDistanceOfPopup.visibility = View.VISIBLE
            }
            // Centers the popup on the point using integer halves: x 300 and width 121 give 300 -
            // 60 = 240.
            binding.tvDistanceOfPopup.translationX =
                screenPosition.x.toFloat() - binding.tvDistanceOfPopup.width / 2
            binding.tvDistanceOfPopup.translationY =
                screenPosition.y.toFloat() - binding.tvDistanceOfPopup.height / 2
        }
    }

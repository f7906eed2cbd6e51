/*
 * Requests a snapped route between only the first and last points; an empty list throws
 * IndexOutOfBoundsException.
 */
package com.quaroria.drawroute.activities

import com.google.android.gms.maps.model.LatLng

val snapRouteLambda: suspend (ArrayList<LatLng>, DrawRouteActivity) -> Unit =
    { points, activity ->
        activity.requestSnappedRoute(
            points[0],
            points[points.lastIndex]
        )
    }

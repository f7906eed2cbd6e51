/*
 * Writes the given name and the activity's color, map type and activity type to the saved route.
 * If the route id, color or activity type is null, nothing is written.
 */
package com.quaroria.drawroute.activities

import com.quaroria.drawroute.datalayers.database.database.RouteDatabase

val updateRouteLambda: suspend (DrawRouteActivity, String?) -> Unit = { activity, name ->
    val routeId = activity.routeId
    val color = activity.routeColor
    val selectedActivityType = activity.activityType
    if (routeId != null && color != null && selectedActivityType != null) {
        // name must be non-null whenever the update runs, because the !! throws otherwise.
        RouteDatabase.getInstance(activity).appDatabaseDao().updateSavedRoute(
            routeId,
            name!!,
            color,
            activity.mapType,
            selectedActivityType
        )
    }
}

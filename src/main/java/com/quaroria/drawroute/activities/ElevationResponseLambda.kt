/*
 * Fetches elevations for one route segment at its first point, every fifth point and its last
 * point. Each sampled point goes to the activity's elevationPoints, and its height goes to
 * graphValues. The segment's heights are also stored as one ElevationData batch, tagged with the
 * segment's index in routeSegments. The graph is then redrawn on the main thread. A null segment
 * does nothing.
 */
package com.quaroria.drawroute.activities

import com.google.android.gms.maps.model.LatLng
import com.quaroria.drawroute.datalayers.model.ElevationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val elevationResponseLambda: suspend (ArrayList<LatLng>?, DrawRouteActivity) -> Unit =
    { route, activity ->
        route?.let {
            // Holds only this segment's heights, while graphValues keeps the running list on the
            // activity.
            val batch = arrayListOf<Double>()

            if (activity.route.isNotEmpty()) {
                // Each point is added to elevationPoints just before its height goes to
                // graphValues, so the two lists grow in step.
                activity.elevationPoints.add(it.first())
                val startElevation = activity.fetchElevation(
                    it.first().latitude,
                    it.first().longitude
                )
                batch.add(startElevation)
                activity.graphValues.add(startElevation)

                // Samples every fifth point. For example, 12 points give indices 5 and 10, framed
                // by the segment's own first and last points.
                for (i in 5 until it.size step 5) {
                    // stop without updating the graph once the route job was cancelled
                    if (activity.routeJob != null && activity.routeJob?.isActive == false) {
                        // Returning from let also skips the ElevationData entry and the graph
                        // redraw below, so a cancelled segment leaves only the points already
                        // fetched.
                        return@let
                    }
                    activity.elevationPoints.add(it[i])

                    val elevation = activity.fetchElevation(it[i].latitude, it[i].longitude)
                    batch.add(elevation)
                    activity.graphValues.add(elevation)
                }
                // adding last elevation
                activity.elevationPoints.add(it.last())
                val lastElevation = activity.fetchElevation(
                    it.last().latitude,
                    it.last().longitude
                )
                batch.add(lastElevation)
                activity.graphValues.add(lastElevation)
                // indexOf matches the segment by equality, giving -1 if it is absent, and the !!
                // throws if routeSegments is null.
                activity.elevationData.add(
                    ElevationData(
                        batch,
                        activity.routeSegments!!.indexOf(it)
                    )
                )
            }


            // The redraw touches views, so it runs on Main whatever dispatcher runs this lambda;
            // it also runs when activity.route is empty.
            withContext(Dispatchers.Main) {
                activity.updateElevationGraph()
            }
        }
    }

/*
 * Holds erased LatLng points, plus an optional position and optional nested point lists.
 */
package com.quaroria.drawroute.datalayers.model

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

data class EraseRouteModel(val lstErase:ArrayList<LatLng>, val position:Int?, val lstOfLstErase:ArrayList<ArrayList<LatLng>>?)

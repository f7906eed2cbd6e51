/*
 * Describes a marker by LatLng, title and description, plus the integers pin and res.
 */
package com.quaroria.drawroute.datalayers.model

import com.google.android.gms.maps.model.LatLng

data class MarkerDataClass(val markerLatlng: LatLng, val title:String, val description:String, val pin:Int, val res:Int)

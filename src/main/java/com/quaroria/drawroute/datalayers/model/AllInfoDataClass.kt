/*
 * Holds one recorded action as a string tag, with an optional point list, optional index and
 * optional nested point lists.
 */
package com.quaroria.drawroute.datalayers.model

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

data class AllInfoDataClass(val action:String,
                            val lst:ArrayList<LatLng>?=null,
                            val position:Int?=null,
                         val lstOfLst:ArrayList<ArrayList<LatLng>>?=null
)

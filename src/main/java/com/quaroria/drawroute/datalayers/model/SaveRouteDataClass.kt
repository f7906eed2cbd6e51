/*
 * Bundles one route's name, distance, single and nested LatLng lists, markers, snapshot file path,
 * action records and erase records.
 */
package com.quaroria.drawroute.datalayers.model

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

/**
 * Every field is non-null, so a route with no markers or erases needs empty lists, not null.
 */
data class SaveRouteDataClass(val routeName:String,
                              val distance:Double,
                              val lstRoute:ArrayList<LatLng>,
                              val lstRouteOfRote:ArrayList<ArrayList<LatLng>>,
                              val lstPin:ArrayList<MarkerDataClass>,
                              val snapShotFilePath:String,
                              val lstAll:ArrayList<AllInfoDataClass>,
                              val lstErase: ArrayList<EraseRouteModel>)

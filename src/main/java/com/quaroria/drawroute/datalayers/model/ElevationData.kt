/*
 * Pairs a list of Double values with an integer id.
 */
package com.quaroria.drawroute.datalayers.model

import java.util.ArrayList

data class ElevationData constructor(val lst:ArrayList<Double>, val id:Int)

/*
 * Pairs two integers, res and pin, in a data class compared by value.
 */
package com.quaroria.drawroute.datalayers.model

data class PinMarker(val res:Int,val pin:Int)

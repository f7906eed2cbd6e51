package com.quaroria.drawroute.datalayers.serverad

/**
 * A screen that AdHelper tells when the ad settings have arrived from the server.
 */
interface OnAdLoaded {
    fun adLoad(loaded: Boolean)
}

/*
 * Caches the display size in pixels in two top-level vars; both stay 0 until
 * setBaseWindowDimensions runs.
 */
package com.common.module.utils

import android.content.Context

var SCREEN_WIDTH: Int = 0
var SCREEN_HEIGHT: Int = 0

fun setBaseWindowDimensions(context: Context) {
    val metrics = context.resources.displayMetrics
    SCREEN_WIDTH = metrics.widthPixels
    SCREEN_HEIGHT = metrics.heightPixels
}

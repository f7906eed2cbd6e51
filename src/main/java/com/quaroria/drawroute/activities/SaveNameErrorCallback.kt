/*
 * Shows a toast for a rejected route name: true maps to the missing-name message, and false maps
 * to the name-already-saved message.
 */
package com.quaroria.drawroute.activities

import com.quaroria.drawroute.R
import app.listeners.ResultListener

class SaveNameErrorCallback(
    private val activity: DrawRouteActivity,
) : ResultListener {
    override fun onResult(success: Boolean) {
        if (success) {
            activity.showToast(
                activity.getString(R.string.please_enter_name),
                true
            )
        } else {
            activity.showToast(
                activity.getString(R.string.this_name_already_saved_in_your_routes),
                true
            )
        }
    }
}

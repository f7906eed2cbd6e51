/*
 * Relabels the Save button as saved when a save succeeds; a failed save leaves the label
 * unchanged.
 */
package com.quaroria.drawroute.activities

import com.quaroria.drawroute.R
import app.listeners.ResultListener

class SavedCallback(
    private val activity: DrawRouteActivity,
) : ResultListener {
    override fun onResult(success: Boolean) {
        if (success) {
            activity.binding.btnSave.text = activity.getString(R.string.saved)
        }
    }
}

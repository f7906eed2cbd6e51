package app.routes.listeners

import app.routes.ui.RouteListAdapter
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity

/**
 * A tap on the menu icon of a saved-route row.
 */
interface RouteMenuListener {
    fun onMenuClick(holder: RouteListAdapter.RouteViewHolder, currentItem: RouteEntity)
}

/*
 * Binds saved routes, stored as JSON in each entity, to list rows showing name, converted distance
 * and a map snapshot. Clicks, long clicks and menu taps go to the two listeners, and a
 * multi-select flag shared across rows decides whether each row shows its menu icon or its
 * selection icon. The distance unit is re-read from preferences on every bind, so a changed
 * setting appears as rows are rebound.
 */
package app.routes.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSaveRouteBinding
import app.routes.listeners.RouteMenuListener
import com.bumptech.glide.Glide
import com.common.module.storage.AppPref
import com.google.gson.Gson
import com.quaroria.drawroute.R
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import com.quaroria.drawroute.datalayers.model.SaveRouteDataClass
import java.math.BigDecimal
import java.math.RoundingMode

class RouteListAdapter(
    menuClick: RouteMenuListener,
    clickListener: RouteItemListener,
    private val context: Context
) : RecyclerView.Adapter<RouteListAdapter.RouteViewHolder>() {

    private var menuClickListener: RouteMenuListener = menuClick
    private var itemClickListener: RouteItemListener = clickListener
    /**
     * Owned by the adapter; callers replace its contents only through updateRoutes.
     */
    private val routes = ArrayList<RouteEntity>()
    private var multiSelectMode: Boolean = false
    /**
     * Preference code: 0 km, 1 miles, 2 meters, anything else nautical miles; convertDistance
     * reads it, so it must be set before that call.
     */
    private var distanceUnit = 0


    // Update the adapter with the new list of routes
    fun updateRoutes(lstUpdatedSavedRoute: ArrayList<RouteEntity>) {
        routes.clear()
        routes.addAll(lstUpdatedSavedRoute)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getRoutes(): ArrayList<RouteEntity> {
        return routes
    }

    override fun getItemCount(): Int {
        return routes.size
    }

    // ViewHolder to hold item view references
    inner class RouteViewHolder(val binding: ItemSaveRouteBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        // Bind data to views in the item layout
        if (multiSelectMode) {
            holder.binding.ivMenu.visibility = View.GONE
            holder.binding.ivSelection.visibility = View.VISIBLE
        } else {
            holder.binding.ivMenu.visibility = View.VISIBLE
            holder.binding.ivSelection.visibility = View.GONE
        }
        val routeData = routes[position]
        /**
         * Every bind parses the full JSON payload; name, distance and snapshot path all come from
         * it.
         */
        val item = Gson().fromJson(
            routeData.allData,
            SaveRouteDataClass::class.java
        )
        distanceUnit = AppPref.getInstance().sharedPreferences.getInt("SELECTED_DISTANCE_UNIT", 0)
        val distance = convertDistance(item.distance)

        holder.binding.tvSaveRouteName.text = item.routeName
        val unitText = when (distanceUnit) {
            0 -> context.getString(R.string.km)
            1 -> context.getString(R.string.miles)
            2 -> context.getString(R.string.meter)
            else -> context.getString(R.string.nautical_miles)
        }


        holder.binding.tvDistanceSaveRoute.text = "$distance $unitText"

        Glide.with(context).load(item.snapShotFilePath).into(holder.binding.ivSaveMap)

        /**
         * Listeners are reattached on each bind because recycled holders otherwise keep the
         * previous route's lambdas.
         */
        holder.binding.ivMenu.setOnClickListener {
            menuClickListener.onMenuClick(holder, routeData)
        }
        holder.binding.root.setOnClickListener {
            // The position is the one captured when this row was bound.
            itemClickListener.onItemClick(routeData, position)
        }
        holder.binding.root.setOnLongClickListener {
            // Only the flag changes here; other rows switch to the selection icon when they are
            // next bound.
            multiSelectMode = true
            itemClickListener.onItemLongClick(routeData, position)
            true
        }
        /**
         * The selection icon and background follow the entity's own flag, so selection state lives
         * in the data, not in the view.
         */
        if (routeData.isSelected) {
            holder.binding.ivSelection.setImageResource(R.drawable.ic_selected)
            holder.binding.layout.background =
                ContextCompat.getDrawable(context, R.drawable.drawable_selected_delete_bg)
        } else {
            holder.binding.ivSelection.setImageResource(R.drawable.ic_unselect)
            holder.binding.layout.background =
                ContextCompat.getDrawable(context, R.drawable.drawable_bg_white)
        }
    }

    /**
     * Converts kilometers to the chosen unit and rounds up to one decimal. For example, 5 km in
     * miles gives 5 × 0.621371 = 3.106855, which becomes 3.2.
     */
    private fun convertDistance(distanceInKm: Double): Double {
        val convertedDistance: BigDecimal = when (distanceUnit) {
            // Going through toString gives BigDecimal the short decimal form instead of the
            // double's full binary expansion.
            2 -> { // m
                BigDecimal((distanceInKm * 1000).toString())
            }
            3 -> { // Nautical miles
                val nauticalMilesValue = 0.539957 //1 km      0.539957 nautical miles
                BigDecimal((distanceInKm * nauticalMilesValue).toString())
            }
            1 -> {
                // miles
                val milesValue = 0.621371 //1 km      0.621371 mi
                BigDecimal((distanceInKm * milesValue).toString())
            }
            else -> {
                BigDecimal(distanceInKm.toString())
            }

        }
        // RoundingMode.UP rounds away from zero, so any remainder raises the last digit, e.g.
        // 12.01 becomes 12.1.
        return convertedDistance.setScale(1, RoundingMode.UP).toDouble()
    }


    /**
     * Implemented by the hosting screen; the position passed is the one captured when the row was
     * bound.
     */
    interface RouteItemListener {
        fun onItemClick(
            entity: RouteEntity,
            position: Int
        )

        fun onItemLongClick(
            entity: RouteEntity,
            position: Int
        )
    }

    fun isMultiSelectMode(): Boolean {
        return multiSelectMode
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        // Create and return the ViewHolder for the item layout
        val binding = ItemSaveRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RouteViewHolder(binding)
    }

    /**
     * No rows are rebound here, so the caller must refresh the list for icons to change.
     */
    fun setMultiSelectMode(enabled: Boolean) {
        this.multiSelectMode = enabled
    }
}

/*
 * Shows one row per PinMarker with its preview image (res) and reports taps to the
 * PinSelectListener. The listener also gets the tapped row's holder, so the caller can mark the
 * chosen row. Rows are inflated from ItemMarkerBinding with the given context.
 */
package app.routes.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMarkerBinding
import app.listeners.PinSelectListener
import com.quaroria.drawroute.datalayers.model.PinMarker

/**
 * The rows of the pin picker popup; a tap reports the pin to onPinSelect.
 */
class PinPickerAdapter(
    private val context: Context,
    private val items: ArrayList<PinMarker>,
    private val onPinSelect: PinSelectListener
) : RecyclerView.Adapter<PinPickerAdapter.PinViewHolder>() {

    class PinViewHolder(val binding: ItemMarkerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinViewHolder =
        PinViewHolder(ItemMarkerBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: PinViewHolder, position: Int) {
        val pinMarker = items[position]
        holder.binding.ivMarkerOfPin.setImageResource(pinMarker.res)
        /**
         * Each bind replaces the click listener, so a recycled holder reports the pin it shows
         * now, not one from an earlier bind.
         */
        holder.binding.root.setOnClickListener { onPinSelect.onPinSelected(holder, pinMarker) }
    }

    override fun getItemCount(): Int = items.size
}

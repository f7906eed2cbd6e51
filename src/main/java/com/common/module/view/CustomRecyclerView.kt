/*
 * Switches visibility between the list and a separate empty view. An observer on the current
 * adapter rechecks the item count on every change, insert and remove, and setAdapter and
 * setEmptyView recheck at once. setEmptyData fills the empty view's message, icon and button. Call
 * setEmptyView before setEmptyData, which does nothing while no empty view is set.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.module.R

/**
 * A RecyclerView that shows its empty view instead of itself while the adapter holds no items.
 */
class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var emptyView: View? = null

    /**
     * Only these callbacks can change the item count; range changes and moves keep it, so they are
     * not overridden.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer is removed from the old adapter first, so a replaced adapter can no longer
        // toggle visibility.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        checkIfEmpty()
    }

    /** Fills the empty view: its message, icon and an action button when buttonText is given. */
    fun setEmptyData(text: String, iconRes: Int, showIconOnly: Boolean, buttonText: String, onClick: (View?) -> Unit) {
        val view = emptyView ?: return
        view.findViewById<TextView>(R.id.tvEmptyMessage).text = text
        view.findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(iconRes)
        val button = view.findViewById<TextView>(R.id.btnEmptyAction)
        button.text = buttonText
        // Example: ("No routes", icon, false, "") hides the button because the text is empty;
        // showIconOnly = true hides it whatever the text.
        button.visibility = if (showIconOnly || buttonText.isEmpty()) View.GONE else View.VISIBLE
        button.setOnClickListener(onClick)
    }

    private fun checkIfEmpty() {
        // A null adapter counts as empty, so the empty view shows before any adapter is set.
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        visibility = if (empty) View.GONE else View.VISIBLE
    }
}

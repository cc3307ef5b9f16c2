/*
 * Holds the tabs of a bottom navigation bar and binds each one to an icon and a title. The row at
 * selectedPosition gets the main text colour and the selected state, and every other row gets
 * gray70 text. Items are only appended, through addItem. A tap on an unselected row asks the
 * listener, and the adapter moves the selection and redraws only when the listener returns true.
 * setSelectedPosition lets a caller move the selection directly.
 */
package com.evrotia.qimiao.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R

/**
 * Bottom navigation of the main screen: one icon and title per tab, the selected one marked by
 * the selected state of its selector drawable.
 */
class NavigationAdapter(private val context: Context) :
    RecyclerView.Adapter<NavigationAdapter.ViewHolder>() {

    private val items = ArrayList<MenuItem>()
    /**
     * Starts at 0, so the first tab added shows as selected before any tap.
     */
    private var selectedPosition = 0
    private var listener: OnNavigationListener? = null

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun addItem(item: MenuItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    /**
     * A repeat of the current position is ignored. Any other value redraws every row, because both
     * the old and the new row change colour and state. The position is not range-checked.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_navigation_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.iconView.setImageDrawable(item.drawable)
        holder.titleView.text = item.text
        holder.titleView.setTextColor(
            context.getColor(if (position == selectedPosition) R.color.main_text_color else R.color.gray70)
        )
        // Setting selected on the row also sets it on the row's children, which is how the icon's
        // selector drawable picks its selected image.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // Read at tap time, not captured at bind time, because the holder can be reused for
            // another position. NO_POSITION ends the tap, and so does a tap on the tab that is
            // already selected.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) return@setOnClickListener
            // A missing listener or a false result leaves the selection alone. For example, with 0
            // selected, a tap on row 2 selects 2 only if onNavigationItemSelected(2) returns true.
            if (listener?.onNavigationItemSelected(clicked) == true) {
                setSelectedPosition(clicked)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_home_navigation_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_home_navigation_title)
    }

    /** One tab: its title and its selector icon. */
    class MenuItem(val text: String?, val drawable: Drawable?)

    interface OnNavigationListener {
        /** Returns true to accept the tab at position. */
        fun onNavigationItemSelected(position: Int): Boolean
    }
}

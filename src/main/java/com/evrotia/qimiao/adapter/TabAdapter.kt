/*
 * Keeps a list of tab titles and a selected position. The selected tab gets the selected state,
 * the main text colour and a visible underline, and the other tabs get black text and a hidden
 * line. The adapter remembers the RecyclerView it is attached to, so a tap can hand that view to
 * OnTabListener. The selection moves only when the listener returns true. A tap on the tab that is
 * already selected still reaches the listener.
 */
package com.evrotia.qimiao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R

/**
 * Top tabs of the home page; a tap asks the listener and, when it accepts, moves the selection.
 */
class TabAdapter(private val context: Context) : RecyclerView.Adapter<TabAdapter.ViewHolder>() {

    private val items = ArrayList<String>()
    private var selectedPosition = 0
    private var listener: OnTabListener? = null
    /**
     * Set while the adapter is attached and cleared on detach. A tap that arrives while this is
     * null is dropped before the listener sees it.
     */
    private var recyclerView: RecyclerView? = null

    fun addItem(item: String) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun setOnTabListener(listener: OnTabListener?) {
        this.listener = listener
    }

    /**
     * A repeat is ignored. Otherwise every row is rebound, so the old tab loses its highlight and
     * the new one gains it.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.tab_item_design, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selected = position == selectedPosition
        holder.titleView.text = items[position]
        holder.titleView.isSelected = selected
        holder.titleView.setTextColor(context.getColor(if (selected) R.color.main_text_color else R.color.black))
        // INVISIBLE keeps the line's space, unlike GONE, so a tab has the same height whether it
        // is selected or not.
        holder.lineView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            val view = recyclerView ?: return@setOnClickListener
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            // For example, with 0 selected, a tap on tab 3 calls onTabSelected(view, 3). True
            // moves the highlight to 3, and false or no listener leaves it on 0.
            if (listener?.onTabSelected(view, clicked) == true) {
                setSelectedPosition(clicked)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_tab_design_title)
        val lineView: View = itemView.findViewById(R.id.v_tab_design_line)
    }

    interface OnTabListener {
        /** Returns true to accept the tab at position. */
        fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean
    }
}

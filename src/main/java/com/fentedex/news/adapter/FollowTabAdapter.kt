/*
 * Shows a row of channel tabs as plain TextViews and keeps one of them highlighted at a time. When
 * a tab is clicked, the adapter stores its index in selectedPosition and rebinds every row. The
 * row at that index is drawn bold, in watermelon on white, and reports itself to onSelectListener.
 * All other rows go back to charcoal grey on a transparent background.
 */
package com.fentedex.news.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentedex.news.data.ChannelData
import com.transsnet.news.more.gh.R

class FollowTabAdapter constructor(
    val tabs: ArrayList<ChannelData>,
    val onSelectListener: OnTabSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted tab. It starts at 0, so the first bind of row 0 already reports a
     * selection. It is never checked against tabs.size.
     */
    var selectedPosition = 0

    override fun getItemCount(): Int = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_follow_tab, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyViewHolder
        // The inflated item layout must have a TextView as its root, or this cast throws.
        val view = holder.itemView as TextView
        if (position == selectedPosition) {
            // Runs on every bind of the selected row, not only on a click, so any rebind of that
            // row reports it again.
            onSelectListener.onTabSelected(position, tabs[position])
            view.setTextColor(view.resources.getColor(R.color.watermelon))
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            view.setBackgroundColor(view.resources.getColor(R.color.white))
        } else {
            view.setTextColor(view.resources.getColor(R.color.charcoal_grey))
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            view.setBackgroundColor(Color.TRANSPARENT)
        }
        view.text = tabs[position].channelName

        // A new listener is made on each bind and captures the bound position.
        holder.itemView.setOnClickListener(TabClickListener(holder, position))
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val adapter: FollowTabAdapter = this@FollowTabAdapter
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int, channelData: ChannelData)
    }

    inner class TabClickListener constructor(val holder: RecyclerView.ViewHolder, val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            selectedPosition = position
            // A full rebind is needed because the old tab must lose its highlight while the new
            // one gains it and fires onTabSelected.
            notifyDataSetChanged()
        }
    }
}

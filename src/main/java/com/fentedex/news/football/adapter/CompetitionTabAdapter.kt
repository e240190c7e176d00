/*
 * Shows a list of Competition entries as a row of TextView tabs with one highlighted selection.
 * onBindViewHolder styles each tab by comparing its position with selectedPosition. A click stores
 * the new position, rebinds every item through notifyDataSetChanged so the old tab loses its
 * highlight, and then passes the position and Competition to the OnTabSelectListener.
 */
package com.fentedex.news.football.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentedex.news.data.Competition
import com.transsnet.news.more.gh.R

class CompetitionTabAdapter(
        private val tabs: ArrayList<Competition>, private val onSelectListener: OnTabSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_teams_tab,parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return  tabs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume item_teams_tab inflates to a TextView root; any other root throws
        // ClassCastException.
        val view = (holder as MyViewHolder).itemView as TextView
        if (position == selectedPosition) {
            view.setTextColor(view.resources.getColor(R.color.watermelon))
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view.setBackgroundColor(view.resources.getColor(R.color.white))
        } else {
            view.setTextColor(view.resources.getColor(R.color.charcoal_grey))
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // A color of 0 is fully transparent, clearing the white background a recycled view may
            // still carry from a selected tab.
            view.setBackgroundColor(0)
        }
        val channel = tabs[position]
        view.text = channel.competitionName
        holder.itemView.setOnClickListener {
            // Uses the position captured when this item was bound; for example, tapping the third
            // tab sets selectedPosition to 2.
            selectedPosition = position
            notifyDataSetChanged()
            onSelectListener.onTabSelected(position, tabs[position])
        }
    }

    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnTabSelectListener {
        fun onTabSelected(position: Int, competition: Competition?)
    }
}

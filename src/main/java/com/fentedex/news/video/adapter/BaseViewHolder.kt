/*
 * Base RecyclerView holder that keeps its host activity, fragment and position. Subclasses set up
 * their views at construction and bind items taken from the presenter's data list.
 */
package com.fentedex.news.video.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.feed.FeedItem

import com.fentedex.news.video.contract.`VideolistContract$Presenter` as Presenter

abstract class BaseViewHolder<T : FeedItem>(
    @JvmField var position: Int?,
    @JvmField var activity: FragmentActivity,
    @JvmField var fragment: Fragment,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    @JvmField var key: String? = null

    lateinit var binding: T

    @Suppress("UNCHECKED_CAST")
    fun getItem(position: Int, presenter: Presenter): T {
        // The cast is unchecked, so a data list entry of another type fails only where the result
        // is used as T.
        return presenter.datalist[position] as T
    }

    init {
        // This runs during ViewHolder construction, so initView executes before subclass
        // properties are initialized.
        initView(itemView)
    }

    abstract fun initView(itemView: View)

    abstract fun bind(position: Int, data: Presenter, payloads: List<Any>)
}

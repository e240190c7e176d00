/*
 * Supplies sticky headers for the tribe list, using each row's first value as both the group name
 * and the header text.
 */
package app.post.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.LayoutIds
import app.widget.sticky.HeaderProvider

class PostTribeGroupAdapter(private val dataList: ArrayList<out Pair<String, *>>, private val context: Context) : HeaderProvider {
    override fun getGroupName(position: Int): String? {
        // An empty list yields an empty name without indexing dataList.
        return if (dataList.isEmpty()) "" else dataList[position].first
    }

    override fun getGroupView(position: Int): View? {
        val view = LayoutInflater.from(context).inflate(LayoutIds.post_tribe_group, null, false) as TextView
        view.text = dataList[position].first
        return view
    }
}

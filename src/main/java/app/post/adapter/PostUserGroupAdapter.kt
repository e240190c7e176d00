/*
 * Supplies sticky headers for the user list: each row's first value is its group name and the text
 * of a TextView inflated from post_user_group.
 */
package app.post.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.LayoutIds
import app.widget.sticky.HeaderProvider

class PostUserGroupAdapter(private val list: List<Pair<String, *>>, private val context: Context) : HeaderProvider {
    override fun getGroupName(position: Int): String? {
        return list[position].first
    }

    override fun getGroupView(position: Int): View? {
        val view = LayoutInflater.from(context).inflate(LayoutIds.post_user_group, null, false) as TextView
        view.text = list[position].first
        return view
    }
}

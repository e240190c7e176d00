/*
 * Supplies sticky group headers for the user picker, where only rows whose first value equals the
 * post_group_following string get a group, named by the upper-cased first character of the user's
 * nickname.
 */
package app.post.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.LayoutIds
import app.StringIds
import app.widget.sticky.HeaderProvider
import com.news.publication.data.UserSearch
import com.news.publication.ui.SelectUserActivity

class FollowingUserGroupAdapter(private val activity: SelectUserActivity, private val list: List<Pair<String, UserSearch>>, private val context: Context) : HeaderProvider {
    override fun getGroupName(position: Int): String? {
        // A nickname such as "river" gives the group "R"; rows from other sections return null, so
        // they get no header.
        return if (list[position].first == activity.getString(StringIds.post_group_following)) Character.toUpperCase(list[position].second.nickname.get(0)).toString() else null
    }

    override fun getGroupView(position: Int): View? {
        return if(list[position].first == activity.getString(StringIds.post_group_following)){
            val view = LayoutInflater.from(context).inflate(LayoutIds.post_user_group2, null, false) as TextView
            view.text = Character.toUpperCase(list[position].second.nickname.get(0)).toString()
            view
        }else{
            null
        }
    }
}

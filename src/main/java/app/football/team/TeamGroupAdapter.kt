/*
 * Supplies sticky group headers for the team picker: each position's group is its team's
 * competition name, and the header view is an inflated TextView showing that name. Positions at or
 * past the end of dataList yield null for both the name and the view.
 */
package app.football.team

import android.view.View
import android.widget.TextView
import app.widget.sticky.HeaderProvider
import com.fentedex.news.data.Competition
import com.fentedex.news.football.activity.SelectTeamActivity
import com.transsnet.news.more.gh.R

class TeamGroupAdapter constructor(private val activity: SelectTeamActivity, private val dataList: ArrayList<Competition.Team>) : HeaderProvider {

    override fun getGroupName(position: Int): String? {
        return if (dataList.size > position) dataList[position].competitionName else null
    }

    override fun getGroupView(position: Int): View? {
        var nameText: TextView? = null
        if (dataList.size > position) {
            nameText = activity.layoutInflater.inflate(R.layout.item_team_group, null, false) as TextView
            nameText.text = dataList[position].competitionName
        }
        return nameText
    }

}

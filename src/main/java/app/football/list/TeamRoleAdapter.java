/*
 * Provides sticky headers for a team's player list, grouping rows by the role of the PlayersBean
 * at each position in the list passed in; the fragment argument is not kept.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.fragment.TeamPlayerFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

public class TeamRoleAdapter implements HeaderProvider {

    public final Context context;
    /**
     * Held by reference, so headers follow later changes to the caller's list; each element must
     * be a TeamPlayer.PlayersBean or the cast throws.
     */
    public final ArrayList list;

    public TeamRoleAdapter(TeamPlayerFragment teamPlayerFragment, ArrayList arrayList, Context context) {
        this.list = arrayList;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        // Consecutive players with the same role share one header, since the role string is the
        // group name.
        TeamPlayer.PlayersBean playersBean = (TeamPlayer.PlayersBean) list.get(pos);
        return playersBean.role;
    }

    @Override
    public View getGroupView(int pos) {
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        TeamPlayer.PlayersBean playersBean = (TeamPlayer.PlayersBean) list.get(pos);
        t.setText(playersBean.role);
        return t;
    }
}

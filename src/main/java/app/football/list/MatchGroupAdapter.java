/*
 * Supplies sticky header text and views for the match list from the group time of the Match at
 * each position in the fragment's live matches list, tolerating an empty list in both methods.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.MatchFragment;
import com.transsnet.news.more.gh.R;

public class MatchGroupAdapter implements HeaderProvider {

    public final Context context;
    public final MatchFragment fragment;

    public MatchGroupAdapter(MatchFragment matchFragment, Context context) {
        this.fragment = matchFragment;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        // Returns an empty name instead of indexing into an empty list.
        if (fragment.matches.isEmpty()) {
            return "";
        }
        Match matchesBean = fragment.matches.get(pos);
        return matchesBean.getGroupTime();
    }

    @Override
    public View getGroupView(int pos) {
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        // With an empty list the header is still returned, showing the layout's default text
        // rather than throwing.
        if (!fragment.matches.isEmpty()) {
            Match matchesBean = fragment.matches.get(pos);
            t.setText(matchesBean.getGroupTime());
        }
        return t;
    }
}

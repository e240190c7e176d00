/*
 * Supplies sticky header text and views for the fixture list by reading the fragment's live
 * matches list at the requested position, so headers follow whatever that list holds at the time
 * of the call.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;
import com.transsnet.news.more.gh.R;

public class FixtureGroupAdapter implements HeaderProvider {

    public final Context context;
    public final FixtureFragment fragment;

    public FixtureGroupAdapter(FixtureFragment fixtureFragment, Context context) {
        this.fragment = fixtureFragment;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        // An empty list yields an empty name instead of an out-of-range lookup; getGroupView has
        // no such guard and needs a valid position.
        if (fragment.matches.isEmpty()) {
            return "";
        }
        Match item = fragment.matches.get(pos);
        return item.getGroupTime();
    }

    @Override
    public View getGroupView(int pos) {
        // Inflated with a null parent, so the view is detached; the layout root must be a TextView
        // for the cast.
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        Match item = fragment.matches.get(pos);
        t.setText(item.getGroupTime());
        return t;
    }
}

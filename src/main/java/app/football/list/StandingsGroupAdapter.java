/*
 * Provides sticky headers for the standings list, taking each header's text from the group field
 * of the StandingsBeanWrapper at the given position in the list passed in; the fragment argument
 * is not kept.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.StandingsBeanWrapper;
import com.fentedex.news.football.fragment.CupMatchStandingsFragment;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class StandingsGroupAdapter implements HeaderProvider {

    public final Context context;
    /**
     * Held by reference, so headers track later changes to the caller's list; each element must be
     * a StandingsBeanWrapper or the cast throws.
     */
    public final List items;

    public StandingsGroupAdapter(CupMatchStandingsFragment cupMatchStandingsFragment, List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        StandingsBeanWrapper item = (StandingsBeanWrapper) items.get(pos);
        return item.group;
    }

    @Override
    public View getGroupView(int pos) {
        // Uses the standings group layout, whose root must be a TextView, inflated without a
        // parent.
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.item_standings_match_group, null, false);
        StandingsBeanWrapper item = (StandingsBeanWrapper) items.get(pos);
        t.setText(item.group);
        return t;
    }
}

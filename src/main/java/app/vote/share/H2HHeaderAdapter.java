/*
 * Supplies sticky headers for a list of head-to-head matches: for a given index, it returns that
 * match's group name or a TextView showing it.
 */
package app.vote.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.vote.fragment.VoteRecommendListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

public class H2HHeaderAdapter implements HeaderProvider {

    /**
     * Elements are cast to H2HBean.MatchesBean, so any other type throws ClassCastException.
     */
    public final ArrayList groups;

    public H2HHeaderAdapter(VoteRecommendListFragment listFragment, ArrayList list, Context context) {
        this.groups = list;
        this.context = context;
    }

    public final Context context;

    @Override
    public String getGroupName(int i) {
        return ((H2HBean.MatchesBean) groups.get(i)).groupName;
    }

    @Override
    public View getGroupView(int i) {
        // Inflated with no parent, so the layout attributes on the layout's root are not applied.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        view.setText(((H2HBean.MatchesBean) groups.get(i)).groupName);
        return view;
    }

}

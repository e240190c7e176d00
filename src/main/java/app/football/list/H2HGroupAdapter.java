/*
 * Provides sticky headers for the head-to-head list, taking each header's text from the groupName
 * of the MatchesBean at the given position in the list passed in at construction; the fragment
 * argument is not kept.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.fragment.H2HFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

public class H2HGroupAdapter implements HeaderProvider {

    public final Context context;
    /**
     * Kept by reference, so later changes to the caller's list show in the headers; every element
     * must be an H2HBean.MatchesBean or the cast fails.
     */
    public final ArrayList groups;

    public H2HGroupAdapter(H2HFragment h2HFragment, ArrayList items, Context context) {
        this.groups = items;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        H2HBean.MatchesBean matchesBean = (H2HBean.MatchesBean) groups.get(pos);
        return matchesBean.groupName;
    }

    @Override
    public View getGroupView(int pos) {
        // Inflated without a parent; the layout root must be a TextView for the cast.
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_h2h_header, null, false);
        H2HBean.MatchesBean matchesBean = (H2HBean.MatchesBean) groups.get(pos);
        t.setText(matchesBean.groupName);
        return t;
    }
}

/*
 * Fills a RecyclerView of tiles, each a logo above a name, from the followLabels list.
 * onCreateViewHolder inflates each tile into a TabDiamondViewHolder, and onBindViewHolder passes
 * the label at that position to its bindData. The "match_list_0_1" label shows the schedule icon
 * and opens the match list, and any other label shows its logo and opens its league page by id.
 * Each tap logs an Analytics event and sends a Report through reportOrQueue with style_id "3" and
 * page_id "refer_first_accent", where element_type tells the two kinds apart.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class FootballTabDiamondAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public Fragment fragment;
    /**
     * Filled by the caller and read only through getItemCount and onBindViewHolder, so the adapter
     * must be notified after the list changes.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    public FootballTabDiamondAdapter(Fragment fragment, Activity act) {
        this.activity = act;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return followLabels.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates TabDiamondViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position,followLabels.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_football_follow_tab_diamond, parent, false);
        return new TabDiamondViewHolder(activity,fragment,rootView);
    }

    /**
     * Static, so it cannot see the adapter's fields, and its click handlers use hostActivity
     * inherited from BaseSimpleViewHolder instead.
     */
    public static class TabDiamondViewHolder extends BaseSimpleViewHolder{

        public ImageView logo;
        public TextView nameView;

        public TabDiamondViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View rootView) {
            super(activity, fragment, rootView);
        }

        @Override
        public void bindViews(@NonNull View rootView) {
            logo = rootView.findViewById(R.id.logo);
            nameView = rootView.findViewById(R.id.name);
        }

        @Override
        public void bindData(int position, Object obj) {
            FollowLabelData followLable = (FollowLabelData)obj;
            // Assigned only once, in the league branch, so it stays effectively final and the
            // lambda there can capture it.
            String name;
            // The "match_list_0_1" entry is the schedule shortcut, not a league
            if("match_list_0_1".equals(followLable.id)){
                logo.setImageResource(R.drawable.ico_schedule);
                nameView.setText(followLable.getDisplayName());
                // Only the logo gets a listener, and it is replaced on each bind so a recycled
                // tile drops an earlier label's action.
                logo.setOnClickListener(v -> {
                    MatchListActivity.start(hostActivity);
                    Analytics.logEvent("ff_new_","match_list");
                    // This report sets no element_id, and element_type "first_match_icon" alone
                    // marks it as the schedule tap.
                    Report.Builder builder = new Report.Builder();
                    builder.style_id = "3";
                    builder.element_type = "first_match_icon";
                    builder.page_id = "refer_first_accent";
                    Analytics.reportOrQueue(builder.build());
                });
            } else {
                // Reset to the default so a recycled tile loses the previous logo, and bindLogo
                // gets that default as its fallback.
                logo.setImageResource(R.drawable.ic_follow_default);
                FollowManager.getInstance().bindLogo(logo,followLable,R.drawable.ic_follow_default);
                name = followLable.getDisplayName();
                nameView.setText(name);
                logo.setOnClickListener(v -> {
                    String id = followLable.getId();
                    LeagueFollowLableActivity.start(hostActivity, id);
                    // Spaces become underscores, so "La Liga" logs the event "ff_new_La_Liga".
                    Analytics.logEvent("ff_new_" + name.replace(" ", "_"), new Object[0]);
                    Report.Builder builder = new Report.Builder();
                    builder.style_id = "3";
                    builder.element_type = "first_leagues";
                    builder.page_id = "refer_first_accent";
                    Analytics.reportOrQueue(builder.build());
                });
            }
        }
    }
}

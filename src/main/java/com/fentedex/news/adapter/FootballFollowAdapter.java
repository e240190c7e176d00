/*
 * Feeds a RecyclerView row of football follow icons from the followLabels list, one icon per
 * FollowLabelData. onCreateViewHolder inflates each item into a FollowViewHolder, and
 * onBindViewHolder hands the label at that position to the holder's bindData, which picks the
 * picture and the click target. A label whose id is "match_list_0_1" opens the match list, and any
 * other label opens its league page by its own id.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class FootballFollowAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public Fragment fragment;
    /**
     * Filled by the caller and read only through getItemCount and onBindViewHolder, so after
     * changing it the caller has to notify the adapter before RecyclerView redraws.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    public FootballFollowAdapter(Fragment fragment, Activity act, String country) {
        this.activity = act;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return followLabels.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates FollowViewHolder, which extends
     * BaseSimpleViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position,followLabels.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_football_follow, parent, false);
        return new FollowViewHolder(activity,fragment,rootView);
    }

    public class FollowViewHolder extends BaseSimpleViewHolder{
        public AppCompatImageView icon;

        public FollowViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View rootView) {
            super(activity, fragment, rootView);
        }

        @Override
        public void bindViews(@NonNull View rootView) {
            icon = rootView.findViewById(R.id.iv_icon);
        }

        @Override
        public void bindData(int position, Object obj) {
            FollowLabelData followLable = (FollowLabelData)obj;
            // The "match_list_0_1" entry is the schedule shortcut, not a league
            if("match_list_0_1".equals(followLable.id)){
                icon.setImageResource(R.drawable.ico_schedule);
                // The listener is set anew on every bind, replacing the one a recycled view held
                // for an earlier label.
                icon.setOnClickListener(v -> {
                    MatchListActivity.start(activity);
                    Analytics.logEvent("ff_new_","match_list");
                    Analytics.reportNewsActionNoTime(null,"3","first_match_icon","refer_first_accent");
                });
            } else {
                // Reset to the default first so a recycled view drops the previous label's
                // picture, and bindLogo also gets that default as its fallback.
                icon.setImageResource(R.drawable.ic_follow_default);
                FollowManager.getInstance().bindLogo(icon,followLable,R.drawable.ic_follow_default);
                // Read at bind time and captured by the listener, so a label named "Premier
                // League" logs the event "ff_new_Premier_League" when tapped.
                String name = followLable.getDisplayName();
                icon.setOnClickListener(v -> {
                    String id = followLable.getId();
                    LeagueFollowLableActivity.start(activity, id);
                    Analytics.logEvent("ff_new_" + name.replace(" ", "_"), new Object[0]);
                    Analytics.reportNewsActionNoTime(null,"3","first_leagues","refer_first_accent");
                });
            }
        }
    }
}

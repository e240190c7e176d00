/*
 * Shows the user's followed teams as a RecyclerView list of round avatars with names, plus an add
 * button. onBindViewHolder itself tells the two kinds apart by id: the "add_icon" entry shows the
 * add text and icon, and any other label shows its avatar and name. Each click goes to a holder
 * method that first sends a Report with page_id "my_team" and style_id "3" and then navigates: the
 * add button to team selection through the fragment, a team to its follow label through the
 * activity.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class FootballMyTeamAdapter extends RecyclerView.Adapter {

    public Fragment fragment;
    public Activity activity;
    /**
     * Rows come straight from this list in order, so the caller decides where the "add_icon"
     * entry, and with it the add button, appears.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    public FootballMyTeamAdapter(Activity activity,Fragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return followLabels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyTeamViewHolder2 holder2 = (MyTeamViewHolder2) holder;
        FollowLabelData data = followLabels.get(position);
        // The "add_icon" entry is the button for picking more teams
        if("add_icon".equals(data.id)){
            holder2.nameView.setText(holder2.nameView.getContext().getString(R.string.add));
            holder2.icon.setImageResource(R.drawable.ic_follow_add);
            // Listeners are replaced on every bind, so a recycled row never keeps the click action
            // of the other kind of entry.
            holder2.rootView.setOnClickListener(v -> {
                holder2.onAddClick(v);
            });
        } else {
            // Set to the default first so a recycled row loses the last team's picture before
            // bindCircleAvatar handles this one.
            holder2.icon.setImageResource(R.drawable.ic_follow_default);
            FollowManager.getInstance().bindCircleAvatar(holder2.icon,data);
            // Team rows are labelled with getName, not getDisplayName.
            String name = data.getName();
            holder2.nameView.setText(name);
            holder2.rootView.setOnClickListener(v -> {
                holder2.onTeamClick(data,v);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_team, parent, false);
        return new MyTeamViewHolder2(rootView);
    }

    /**
     * An inner class, so onAddClick and onTeamClick can reach the adapter's fragment and activity
     * fields.
     */
    public class MyTeamViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView icon;
        public TextView nameView;
        public View rootView;

        public MyTeamViewHolder2(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            rootView = itemView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

        public void onAddClick(View v){
            Report.Builder builder = new Report.Builder();
            builder.element_id = "add";
            builder.element_type = "button_click";
            builder.page_id = "my_team";
            builder.style_id = "3";
            Analytics.reportOrQueue(builder.build());
            SelectTeamActivity.start(fragment);
        }

        /**
         * element_id carries the team's id so the report says which team was tapped, while the add
         * button sends the fixed "add" instead.
         */
        public void onTeamClick(FollowLabelData data, View v) {
            Report.Builder builder = new Report.Builder();
            builder.element_id = data.id;
            builder.element_type = "button_click";
            builder.page_id = "my_team";
            builder.style_id = "3";
            Analytics.reportOrQueue(builder.build());
            NewsUtils.openFollowLabel(activity, data);
        }

    }
}

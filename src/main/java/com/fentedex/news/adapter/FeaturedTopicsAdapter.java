/*
 * Shows followed-label suggestions as round avatar tiles, with one extra "view all" tile after
 * them. Each label tile sends an exposure event when bound and a click event when tapped, both
 * through Analytics with refer "featured_topics", and a tap opens that label. The "view all" tile
 * opens MainActivity on the topic channel.
 */
package com.fentedex.news.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;
import app.follow.FollowManager;
import app.analytics.Analytics;
import app.util.IntentFactory;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class FeaturedTopicsAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount and binding read this public list directly, so a caller that replaces or edits
     * it has to notify the adapter.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the "view all" tile; otherwise one row is
        // added, so 4 labels give 5 rows.
        return null == followLabels || followLabels.size() == 0 ? 0 : followLabels.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FeaturedTopicViewHolder holder = (FeaturedTopicViewHolder) viewHolder;
        if (null != followLabels) {
            // The row just past the last label is the "view all" tile.
            if (position == followLabels.size()) {
                holder.bindData(null, true);
            } else {
                holder.bindData(followLabels.get(position), false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeaturedTopicViewHolder(IntentFactory.inflate(parent, R.layout.featured_topics_follow_item, parent, false));
    }

    public static class FeaturedTopicViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView picture;
        public AppCompatImageView logo;
        public TextView nameView, tipView;

        public FeaturedTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_pic);
            logo = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            tipView = itemView.findViewById(R.id.tv_tip);
        }

        public void bindData(FollowLabelData data, boolean isViewAll) {
            // Both branches set the same views because holders are recycled between the tile and
            // the label rows.
            if (isViewAll) {
                picture.setImageResource(R.drawable.bg_featured_topics_view_all);
                nameView.setText("");
                tipView.setText(R.string.view_all);
                tipView.setVisibility(View.VISIBLE);
                logo.setVisibility(View.VISIBLE);
                // With CLEAR_TOP an existing MainActivity is brought forward, and the extras ask
                // for navigation item 1 and the "topic" channel.
                this.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(itemView.getContext(), MainActivity.class);
                    intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                    intent.putExtra("default_channel_item", "topic");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    itemView.getContext().startActivity(intent);
                });
            } else {
                // The default avatar is set and the tip and logo are hidden first, so a recycled
                // "view all" holder leaves nothing behind.
                picture.setImageResource(R.drawable.ic_follow_default);
                nameView.setText("");
                tipView.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
                if (null != data) {
                    FollowManager.getInstance().bindCircleAvatar(picture, data);
                    // Tag and SpCoverage labels get a leading "#".
                    if (TextUtils.equals(data.followType, "Tag") || TextUtils.equals(data.followType, "SpCoverage")) {
                        nameView.setText(String.format("#%s", data.name));
                    } else {
                        nameView.setText(data.name);
                    }

                    // Exposure event with action "01" is sent on every bind, so a tile scrolled
                    // back into view is reported again; sourceType is "8" for SpCoverage and "2"
                    // otherwise.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.id;
                    builder.sourceType = TextUtils.equals(data.followType, "SpCoverage") ? ("8") : ("2");
                    builder.action = "01";
                    builder.refer = "featured_topics";
                    Analytics.reportOrQueue(builder.build());
                }
                // The listener is set even when data is null, but then a tap does nothing;
                // otherwise it opens the label and reports action "10".
                this.itemView.setOnClickListener(view -> {
                    if (null != data) {
                        NewsUtils.openFollowLabel(itemView.getContext(), data);
                        Report.Builder builder = new Report.Builder();
                        builder.itemId = data.id;
                        builder.sourceType = TextUtils.equals(data.followType, "SpCoverage") ? ("8") : ("2");
                        builder.action = "10";
                        builder.refer = "featured_topics";
                        Analytics.reportOrQueue(builder.build());
                    }
                });
            }
        }
    }
}

/*
 * Shows one page of trending follow labels taken from TrendsForYouData. Binding a label sends an
 * exposure report carrying its overall rank, and tapping it opens the label's follow page and
 * sends a second report with the same rank.
 */
package com.fentedex.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.notify.NewsUtils;
import app.analytics.Analytics;
import app.util.IntentFactory;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.TrendsForYouData;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TrendsForYouAdapter extends RecyclerView.Adapter {
    /**
     * Set only in the constructor from the current page; it stays null when trendsData is null,
     * which gives zero items.
     */
    public List<FollowLabelData> labels;
    public String channelId;
    public TrendsForYouData trendsData;

    public TrendsForYouAdapter(TrendsForYouData trendsData, String channelId) {
        this.trendsData = trendsData;
        this.channelId = channelId;
        if (trendsData != null) {
            this.labels = trendsData.getCurrentPageData();
        }
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = IntentFactory.inflate(parent, R.layout.layout_trends_for_you_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (labels != null) {
            String page = null;
            if (this.trendsData != null) {
                // Rank is currentPage*3+position+1; for example, page 2 at position 1 gives 8. It
                // stays null without trendsData.
                page = String.valueOf(this.trendsData.getCurrentPage() * 3 + position + 1);
            }
            FollowLabelData data = labels.get(position);
            String channelId = this.channelId;
            final String pageValue = page;
            // A null label gets blank text and no exposure report but still gets a listener;
            // onLabelClick ignores null.
            if (data != null) {
                viewHolder.nameView.setText(data.name);
                Report.Builder builder = new Report.Builder();
                builder.channel = channelId;
                builder.itemId = data.id;
                builder.eventType = "01";
                builder.source = "trending";
                builder.extra = page;
                // The report is sent on every bind, so a rebound row reports again.
                Analytics.reportOrQueue(builder.build());
            } else {
                viewHolder.nameView.setText("");
            }
            viewHolder.itemView.setOnClickListener((v)->{
                viewHolder.onLabelClick(data, channelId, pageValue, v);
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Reports "open_follow_page" with the same source and rank as the exposure.
         */
        public void onLabelClick(final FollowLabelData data, String channelId, String page, View v) {
            if (data != null) {
                NewsUtils.openFollowLabel(itemView.getContext(), data);
                Report.Builder builder = new Report.Builder();
                builder.channel = channelId;
                builder.itemId = data.id;
                builder.eventType = "open_follow_page";
                builder.source = "trending";
                builder.extra = page;
                Analytics.reportOrQueue(builder.build());
            }
        }
    }
}

/*
 * Shows a vertical list of tribes whose appearance depends on the source string and newPostEnabled
 * flag given to the constructor. onCreateViewHolder turns these into per-holder flags: rank
 * numbers appear only when source is "popular_on_more", and new-post badges only when
 * newPostEnabled is set. The admin marker appears only for source "my_tribes" and role 11. A tap
 * clears a visible badge, opens the tribe page and reports an open_tribe_page event tagged with
 * the source.
 */
package com.fentedex.news.tribe.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.ImageUtils;
import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribeListAdapter extends RecyclerView.Adapter {
    public String source;
    public List<TribeInfo> tribes;
    public boolean newPostEnabled;

    public TribeListAdapter(String source, List<TribeInfo> tribes, boolean newPostEnabled) {
        this.source = source;
        this.tribes = tribes;
        this.newPostEnabled = newPostEnabled;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tribes != null ? tribes.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // showOrder and showNewPost are fixed into each holder when it is created. Changing source
        // or newPostEnabled later only affects holders created afterwards, while the admin check
        // and the click report read source again at bind time.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tribe_list_item, parent, false),
                TextUtils.equals(source, "popular_on_more"),
                newPostEnabled);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<TribeInfo> list = tribes;
        TribeInfo tribeInfo = null;
        // A position outside the list leaves tribeInfo null. The row then binds empty, and
        // onTribeClick ignores its click.
        if (list != null && position >= 0 && position < list.size()) {
            tribeInfo = list.get(position);
        }
        // A local copy lets the click listener report the source as it was at bind time.
        final String source = this.source;

        if (viewHolder.showOrder) {
            viewHolder.orderView.setText(String.valueOf(position + 1));
            viewHolder.orderView.setVisibility(View.VISIBLE);
            // Numbers are 1-based, so position 0 shows "1". Position 0 gets the first background,
            // positions 1 and 2 the second, and every later position the third.
            if (position == 0) {
                viewHolder.orderView.setBackgroundResource(R.drawable.bg_watermelon_8);
            } else if (position == 1 || position == 2) {
                viewHolder.orderView.setBackgroundResource(R.drawable.bg_orange_8);
            } else {
                viewHolder.orderView.setBackgroundResource(R.drawable.bg_bluey_grey_8);
            }
        } else {
            viewHolder.orderView.setVisibility(View.GONE);
        }
        // Every field is reset before filling because holders are recycled between tribes.
        viewHolder.logoView.setImageResource(R.drawable.ic_default);
        viewHolder.nameView.setText("");
        viewHolder.adminContainer.setVisibility(View.GONE);
        viewHolder.newPostView.setVisibility(View.GONE);

        if (tribeInfo != null) {
            viewHolder.nameView.setText(tribeInfo.name);
            // Here the logo is loaded even when it is empty, with ic_follow_default as both the
            // placeholder and the error image.
            ImageUtils.loadWithPlaceholder(viewHolder.itemView.getContext(),
                    tribeInfo.logo,
                    viewHolder.logoView,
                    R.drawable.ic_follow_default,
                    R.drawable.ic_follow_default);

            if (TextUtils.equals(source, "my_tribes")) {
                // In the my_tribes list, only role 11 shows the admin container. Other sources
                // keep the hidden state set during the reset.
                viewHolder.adminContainer.setVisibility(tribeInfo.role == 11 ? View.VISIBLE : View.GONE);
            }

            // Example: 0 new posts hides the badge, 3 shows "3", and 15 shows "9+". If showNewPost
            // is false the badge stays hidden whatever the count.
            boolean newPostReady = viewHolder.showNewPost && tribeInfo.getNewPost() > 0;
            if (newPostReady) {
                int newPosts = tribeInfo.getNewPost();
                viewHolder.newPostView.setText(newPosts < 10 ? String.valueOf(newPosts) : "9+");
                viewHolder.newPostView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newPostView.setVisibility(View.GONE);
            }
        }

        // tribeInfo is reassigned above, so the lambda needs this copy that is never reassigned.
        TribeInfo info = tribeInfo;
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onTribeClick(info, source, v));
    }

    /**
     * Holds the row views plus the two display flags fixed at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public boolean showOrder;
        public boolean showNewPost;
        public TextView orderView;
        public TextView nameView;
        public AppCompatImageView logoView;
        public TextView newPostView;
        public ViewGroup adminContainer;

        public ViewHolder(@NonNull View itemView, boolean showOrder, boolean showNewPost) {
            super(itemView);
            this.showOrder = showOrder;
            this.showNewPost = showNewPost;
            orderView = itemView.findViewById(R.id.tv_order);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
            newPostView = itemView.findViewById(R.id.tv_new);
            adminContainer = itemView.findViewById(R.id.container_admin);
        }

        public void onTribeClick(TribeInfo tribeInfo, String source, View view) {
            if (tribeInfo != null) {
                // lastPost is updated only when the badge was visible, so a row without a badge
                // leaves the tribe's counts unchanged. The page is opened after that, and the
                // report carries source as channelId.
                if (newPostView.getVisibility() == View.VISIBLE) {
                    tribeInfo.lastPost = tribeInfo.posts;
                    newPostView.setVisibility(View.GONE);
                }
                TribeHomePageActivity.launch(itemView.getContext(), tribeInfo.id);

                // Report
                Report.Builder builder = new Report.Builder();
                builder.itemId = tribeInfo.id;
                builder.channelId = source;
                builder.sourceType = "11";
                builder.action = "open_tribe_page";
                builder.refer = "tribes_list";
                Analytics.reportOrQueue(builder.build());
            }
        }
    }
}

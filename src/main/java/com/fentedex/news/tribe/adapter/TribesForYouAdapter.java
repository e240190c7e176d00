/*
 * Feeds a RecyclerView with one card per TribeInfo, followed by a final card that opens the tribes
 * channel of MainActivity. onBindViewHolder first resets every view of the recycled holder. It
 * then either shows the discover container, or fills the tribe container: it reports an
 * impression, loads the logo and background images, and wires the follow and click listeners. The
 * holder gets the adapter's report source when it is created and does the click work. That work is
 * opening a tribe page with two analytics reports, joining a tribe through TribeFollowManager, or
 * navigating to the tribes channel.
 */
package com.fentedex.news.tribe.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.news.tribe.TribeFollowManager;
import app.core.news.tribe.image.LogoTarget;
import app.telephony.signal.StringUtils;
import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.ImageUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.FollowButton;
import com.bumptech.glide.Glide;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class TribesForYouAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference and read again on every bind, so changes made to this list show up after a
     * notify call.
     */
    public List<TribeInfo> tribes;
    /**
     * Passed to each holder at creation and sent as the channel id in impression, open and join
     * reports.
     */
    public String reportSource;

    public TribesForYouAdapter(List<TribeInfo> tribes, String reportSource) {
        this.tribes = tribes;
        this.reportSource = reportSource;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, so the discover card never appears on its own.
        if (tribes == null || tribes.size() == 0) {
            return 0;
        } else {
            // one extra item at the end links to the tribes channel
            return tribes.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder and there is a
        // single view type.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final List<TribeInfo> tribes = this.tribes;
        // Holders are recycled, so color, logo, texts and containers are reset first. Otherwise a
        // card could keep the previous tribe's logo while Glide loads, or keep its background when
        // the new tribe has none.
        viewHolder.colorView.setBackgroundColor(
                BaseApplication.instance.getResources().getColor(R.color.tribe_bg_color_default));
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.nameView.setText("");
        viewHolder.membersView.setText("");
        viewHolder.postsView.setText("");
        viewHolder.backgroundView.setVisibility(View.GONE);
        viewHolder.discoverContainer.setVisibility(View.GONE);

        // Valid positions run from 0 to tribes.size(). With 3 tribes, positions 0 to 2 are tribe
        // cards and position 3 is the discover card.
        if (tribes == null || tribes.size() == 0 || position < 0 || position >= tribes.size() + 1) {
            return;
        }

        boolean isDiscover = position == tribes.size();

        if (isDiscover) {
            viewHolder.tribeContainer.setVisibility(View.GONE);
            viewHolder.discoverContainer.setVisibility(View.VISIBLE);
            // The listener captures the adapter position, which openDiscoverTribes reports as a
            // 1-based value.
            viewHolder.itemView.setOnClickListener(v -> viewHolder.openDiscoverTribes(position, v));
        } else {
            viewHolder.tribeContainer.setVisibility(View.VISIBLE);
            viewHolder.discoverContainer.setVisibility(View.GONE);
            final TribeInfo tribe = tribes.get(position);
            // A null entry clears both listeners so that a recycled holder cannot act on the tribe
            // it showed before. The card keeps the reset default logo and empty texts.
            if (tribe == null) {
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.followButton.setFollowListener(null);
                return;
            }

            // Every bind of a tribe card sends an impression report with action "01", including
            // rebinds triggered by notifyItemChanged.
            Report.Builder builder = new Report.Builder();
            builder.channelId = viewHolder.reportSource;
            builder.itemId = tribe.id;
            builder.sourceType = "11";
            builder.action = "01";
            builder.refer = "tribes_for_you";
            Analytics.reportOrQueue(builder.build());

            // Both views are tagged with the logo URL they were bound to, and the bitmap is
            // delivered to a LogoTarget built from this holder and tribe.
            if (!TextUtils.isEmpty(tribe.logo)) {
                viewHolder.logoView.setTag(tribe.logo);
                viewHolder.colorView.setTag(tribe.logo);
                Glide.with(viewHolder.itemView.getContext()).asBitmap().load(tribe.logo).into(new LogoTarget(viewHolder, tribe));
            }

            // The background view stays GONE from the reset unless a background URL is present.
            if (!TextUtils.isEmpty(tribe.background)) {
                viewHolder.backgroundView.setVisibility(View.VISIBLE);
                ImageUtils.loadWithPlaceholder(viewHolder.itemView.getContext(), tribe.background, viewHolder.backgroundView, R.drawable.shape_bg_tribe_default, R.drawable.shape_bg_tribe_default);
            }

            viewHolder.nameView.setText(tribe.name);

            // The member line only appears at 10 or more. With 9 members it is hidden, while the
            // post count is always shown, even at 0.
            if (tribe.members >= 10) {
                viewHolder.membersView.setText(BaseApplication.instance.getString(R.string.x_members,
                        StringUtils.formatCount(tribe.members)));
                viewHolder.membersView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.membersView.setText("");
                viewHolder.membersView.setVisibility(View.GONE);
            }
            viewHolder.postsView.setText(BaseApplication.instance.getString(R.string.n_posts,
                    StringUtils.formatCount(tribe.posts)));

            viewHolder.followButton.setFollowed(tribe.isJoined);

            final TribeInfo currentTribe = tribe;

            // The follow listener hands the FollowButton itself to onFollowClick, which reads its
            // followed state.
            viewHolder.followButton.setFollowListener(viewHolder1 -> viewHolder.onFollowClick(currentTribe, viewHolder1));

            viewHolder.itemView.setOnClickListener(v -> viewHolder.onItemClick(currentTribe, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The report source is copied into the holder at creation, so a later change to the
        // adapter's reportSource does not reach holders that already exist.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tribes_for_you_item, parent, false), reportSource);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public String reportSource;
        public View colorView;
        public AppCompatImageView logoView;
        public AppCompatImageView backgroundView;
        public TextView nameView;
        public TextView membersView;
        public TextView postsView;
        public FollowButton followButton;

        public ViewGroup tribeContainer;
        public ViewGroup discoverContainer;

        public MyViewHolder(@NonNull View itemView, String reportSource) {
            super(itemView);
            this.reportSource = reportSource;

            colorView = itemView.findViewById(R.id.view_color);
            logoView = itemView.findViewById(R.id.iv_logo);
            backgroundView = itemView.findViewById(R.id.iv_bg);
            nameView = itemView.findViewById(R.id.tv_name);
            membersView = itemView.findViewById(R.id.tv_members);
            postsView = itemView.findViewById(R.id.tv_posts);
            followButton = itemView.findViewById(R.id.followButton);

            tribeContainer = itemView.findViewById(R.id.tribe_container);
            discoverContainer = itemView.findViewById(R.id.discover_container);

            // The labels are set once per holder: "joined" for the followed state and "join" for
            // the unfollowed state.
            String joinedText = BaseApplication.instance.getString(R.string.joined);
            String joinText = BaseApplication.instance.getString(R.string.join);
            followButton.followedText = joinedText;
            followButton.unfollowedText = joinText;
        }

        /**
         * Opens MainActivity on navigation item 1 with the "tribes" channel and CLEAR_TOP, then
         * reports the 1-based position. For example, a discover card placed after 3 tribes reports
         * "4".
         */
        public void openDiscoverTribes(int position, View v) {
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemView.getContext().startActivity(intent);
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.actionParam = String.valueOf(position + 1);
            builder.refer = "discover_tribes";
            Analytics.reportOrQueue(builder.build());
        }

        public void onItemClick(final TribeInfo tribe, View v) {
            openTribePage(tribe);
        }

        /**
         * Sends action "10" with the channel id before launching the tribe page, then sends
         * "open_tribe_page" without a channel id after the launch.
         */
        public final void openTribePage(TribeInfo tribe) {
            Report.Builder builder = new Report.Builder();
            builder.channelId = this.reportSource;
            builder.itemId = tribe.id;
            builder.sourceType = "11";
            builder.action = "10";
            builder.refer = "tribes_for_you";
            Analytics.reportOrQueue(builder.build());

            TribeHomePageActivity.launch(itemView.getContext(), tribe.id);

            Report.Builder builder2 = new Report.Builder();
            builder2.itemId = tribe.id;
            builder2.sourceType = "11";
            builder2.action = "open_tribe_page";
            builder2.refer = "tribes_for_you";
            Analytics.reportOrQueue(builder2.build());
        }

        /**
         * If the button is not yet followed, this sends a join request with a null callback and
         * reports "join"; this method does not change the button's state itself. If it is already
         * followed, it keeps the followed state and opens the tribe page instead.
         */
        public void onFollowClick(final TribeInfo tribe, FollowButton viewHolder) {
            if (!viewHolder.followed) {
                TribeFollowManager.getInstance().joinTribe(tribe, null);
                Report.Builder builder = new Report.Builder();
                builder.channelId = this.reportSource;
                builder.itemId = tribe.id;
                builder.sourceType = "11";
                builder.action = "join";
                builder.refer = "tribes_for_you";
                Analytics.reportOrQueue(builder.build());
            } else {
                viewHolder.setFollowed(true);
                openTribePage(tribe);
            }
        }
    }
}

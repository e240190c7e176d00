/*
 * Shows a ranked list of topics: each row has its 1-based rank in a rounded badge, the topic name
 * with a '#' prefix and a follow button. The badge color depends on the position: red for the
 * first row, orange for the second and third, and the sliver color for all others.
 * ViewHolder.createRoundedBackground builds the badge drawable. The payload overload refreshes
 * only the follow button. The adapter keeps the caller's list object rather than a copy, so
 * changes to it need the matching notify call.
 */
package com.fentedex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.feed.ui.FollowTopicClickListener;
import app.feed.ui.OpenFollowPageListener;
import app.push.notify.NewsUtils;
import app.ViewIds;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link FollowLabelData}
 */
public final class RankingTopicsAdapter extends RecyclerView.Adapter<RankingTopicsAdapter.ViewHolder> {

    public final List<FollowLabelData> topics;

    public final String channelId;

    public final FragmentActivity activity;

    public RankingTopicsAdapter(String channelId, FragmentActivity activity, List<? extends FollowLabelData> items) {
        this.channelId = channelId;
        this.activity = activity;
        // The cast keeps the same list object, so rank numbers follow its current order after a
        // notify.
        this.topics = (List<FollowLabelData>) items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params while RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_topic,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TextView rankView = holder.rankView;
        // Ranks are 1-based, so position 0 shows "1" and position 9 shows "10".
        rankView.setText(String.valueOf(position + 1));

        int red = Color.parseColor("#ff3a4f");
        int orange = Color.parseColor("#f8801d");
        int sliver = Color.parseColor("#9ca0ab");
        // Position 0 gets red, positions 1 and 2 share orange, and every later position falls to
        // the default branch.
        switch (position) {
            case 0:
                // The corner radius is given as 9 dp and converted to pixels for the badge's
                // context.
                rankView.setBackground(holder.createRoundedBackground(red,
                        NewsUtils.intDpToPx(rankView.getContext(), 9)));
                break;
            case 1:
            case 2:
                rankView.setBackground(holder.createRoundedBackground(orange,
                        NewsUtils.intDpToPx(rankView.getContext(), 9)));
                break;
            default:
                rankView.setBackground(holder.createRoundedBackground(sliver,
                        NewsUtils.intDpToPx(rankView.getContext(), 9)));
                break;
        }

        FollowLabelData labelData = topics.get(position);
        // Every row gets the '#' prefix whatever its followType, so "music" shows as "#music".
        holder.nameView.setText(new StringBuilder().append('#').append(labelData.name).toString());

        holder.itemView.setOnClickListener(new OpenFollowPageListener(holder, labelData));

        final FollowButton followBtn = holder.followButton;
        // An "Audio" type gets subscribe labels. Every other type, including null, gets follow
        // labels. Both labels and the listener are reassigned on each bind because holders are
        // recycled.
        if (TextUtils.equals("Audio", labelData.followType)) {
            followBtn.followedText = BaseApplication.instance.getString(R.string.btn_subscribed);
            followBtn.unfollowedText = BaseApplication.instance.getString(R.string.btn_subscribe);
        } else {
            followBtn.followedText = BaseApplication.instance.getString(R.string.following);
            followBtn.unfollowedText = BaseApplication.instance.getString(R.string.follow);
        }
        followBtn.setFollowed(labelData.isFollowed);
        followBtn.setFollowListener(new FollowTopicClickListener(holder, labelData));

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads fall through to a full bind via the base method. Any non-empty payload
        // updates only the follow button and leaves the rank badge, name and listeners as last
        // bound.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            FollowLabelData labelData = topics.get(position);
            if (TextUtils.equals("Audio", labelData.followType)) {
                holder.followButton.followedText = BaseApplication.instance.getString(R.string.btn_subscribed);
                holder.followButton.unfollowedText = BaseApplication.instance.getString(R.string.btn_subscribe);
            } else {
                holder.followButton.followedText = BaseApplication.instance.getString(R.string.following);
                holder.followButton.unfollowedText = BaseApplication.instance.getString(R.string.follow);
            }
            holder.followButton.setFollowed(labelData.isFollowed);
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets a listener that is handed only the holder reach the adapter that created it.
         */
        public final RankingTopicsAdapter adapter = RankingTopicsAdapter.this;
        public final View rootView;
        public final TextView rankView;
        public final FollowButton followButton;
        public final TextView nameView;

        public ViewHolder(View mView) {
            super(mView);
            this.rootView = mView;
            // The ids come from ViewIds and must exist in item_ranking_topic or these fields are
            // null.
            nameView = (TextView) rootView.findViewById(ViewIds.name);
            rankView = (TextView) rootView.findViewById(ViewIds.tvRank);
            followButton = (FollowButton) rootView.findViewById(ViewIds.btn_follow);
        }

        /**
         * Returns a new drawable on every call, so rows never share one mutable background. The
         * radius is in pixels, and a drawable built this way has uniform corners.
         */
        public final GradientDrawable createRoundedBackground(int color, float radius) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setShape(GradientDrawable.RECTANGLE);
            bgDrawable.setColor(color);
            bgDrawable.setCornerRadius(radius);
            return bgDrawable;
        }

    }
}

/*
 * Shows followed topics in a RecyclerView, one row per FollowLabelData, with an avatar, a name, a
 * description and a follow button. onCreateViewHolder inflates a row, and its ViewHolder looks up
 * the child views once. The two-argument onBindViewHolder fills every field and attaches both
 * click listeners. The payload overload refreshes only the follow button's labels and state when a
 * partial update is requested. The adapter keeps the caller's list object rather than a copy, so
 * changes to that list need the matching notify call before rows reflect them.
 */
package com.fentedex.news.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.feed.ui.MyFollowTopicItemClickListener;
import app.feed.ui.MyFollowTopicsClickListener;
import app.follow.FollowManager;
import app.ViewIds;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.gh.R;

import java.util.List;
import java.util.Objects;

/**
 * {@link RecyclerView.Adapter} that can display a {@link FollowLabelData}
 */
public final class MyFollowTopicsRecyclerViewAdapter extends RecyclerView.Adapter<MyFollowTopicsRecyclerViewAdapter.ViewHolder> {

    public final List<FollowLabelData> topics;

    public final String channelId;

    public final FragmentActivity activity;

    public MyFollowTopicsRecyclerViewAdapter(String channelId, FragmentActivity activity, List<? extends FollowLabelData> items) {
        this.channelId = channelId;
        this.activity = activity;
        // The cast keeps the same list object, so the adapter only sees the owner's later changes
        // once it is notified.
        this.topics = (List<FollowLabelData>) items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_followtopics,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so every view, label and listener below is reassigned on each bind
        // to clear anything left over from a previous row.
        FollowLabelData labelData = topics.get(position);

        FollowManager.getInstance().bindCircleAvatar(holder.avatarView, labelData);
        // Only the exact type "Tag" gets a '#' prefix, so "football" shows as "#football".
        // Objects.equals also treats a null followType as a non-tag without throwing.
        if (Objects.equals(labelData.followType, "Tag")) {
            holder.nameView.setText(new StringBuilder().append('#').append(labelData.name).toString());
        } else {
            holder.nameView.setText(labelData.name);
        }

        holder.descView.setText(labelData.desc);
        holder.itemView.setOnClickListener(new MyFollowTopicItemClickListener(holder, labelData));

        final FollowButton followBtn = holder.followButton;
        // An "Audio" type gets subscribe wording. Every other type, including null, gets follow
        // wording.
        if (TextUtils.equals("Audio", labelData.followType)) {
            followBtn.followedText = BaseApplication.instance.getString(R.string.btn_subscribed);
            followBtn.unfollowedText = BaseApplication.instance.getString(R.string.btn_subscribe);
        } else {
            followBtn.followedText = BaseApplication.instance.getString(R.string.following);
            followBtn.unfollowedText = BaseApplication.instance.getString(R.string.follow);
        }
        followBtn.setFollowed(labelData.isFollowed);
        followBtn.setFollowListener(new MyFollowTopicsClickListener(holder, labelData));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, and the base three-argument method passes that to the
        // two-argument onBindViewHolder. Any non-empty payload, whatever it holds, refreshes only
        // the follow button and leaves the avatar, texts and listeners as last bound.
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
        public final MyFollowTopicsRecyclerViewAdapter adapter = MyFollowTopicsRecyclerViewAdapter.this;
        public final View rootView;
        public final CircleImageView avatarView;
        public final FollowButton followButton;
        public final TextView nameView;
        public final TextView descView;

        public ViewHolder(View mView) {
            super(mView);
            this.rootView = mView;
            // The ids come from ViewIds rather than R.id, and they must exist in
            // fragment_followtopics or these fields are null.
            avatarView = rootView.findViewById(ViewIds.circleImageView);
            nameView = (TextView) rootView.findViewById(ViewIds.name);
            descView = (TextView) rootView.findViewById(ViewIds.desc);
            followButton = (FollowButton) rootView.findViewById(ViewIds.btn_follow);
        }

    }
}

/*
 * Adapter for a RecyclerView of recommended accounts to follow. Each bind fills the avatar, name,
 * optional reason and follow button, then logs an impression. The row's FollowLabelData is stored
 * as the item view's tag. The click handler reads the data back from that tag, and the async
 * follow callbacks compare against it so that a recycled row ignores stale results. Following runs
 * at once, unfollowing asks for confirmation first, and tapping anywhere else on the row opens the
 * account's page.
 */
package com.fentedex.news.follow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.follow.FollowManager;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class FollowRecommendAdapter extends RecyclerView.Adapter<FollowRecommendAdapter.ViewHolder> {

    public Activity activity;
    /**
     * Kept by reference; the owner fills it in place and calls notify. A null list shows no rows.
     */
    public List<FollowLabelData> items;
    /**
     * Used as the refer of every report and passed on when opening an account page.
     */
    public String referSource;

    public FollowRecommendAdapter(Activity activity, List<FollowLabelData> items, String referSource) {
        this.activity = activity;
        this.items = items;
        this.referSource = referSource;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final FollowViewHolder holder = (FollowViewHolder) viewHolder;
        final FollowLabelData data = items.get(position);
        // The tag must be set before any click or callback on this row, because they read the
        // row's data from it.
        holder.itemView.setTag(data);
        FollowManager.getInstance().bindHeaderAvatar(holder.logoView, data);
        // For "Audio" entries the button reads subscribe/subscribed instead of follow/following.
        if (TextUtils.equals("Audio", data.followType)) {
            holder.followButton.followedText = BaseApplication.getContext().getString(R.string.btn_subscribed);
            holder.followButton.unfollowedText = BaseApplication.getContext().getString(R.string.btn_subscribe);
        } else {
            holder.followButton.followedText = BaseApplication.getContext().getString(R.string.following);
            holder.followButton.unfollowedText = BaseApplication.getContext().getString(R.string.follow);
        }
        // If the name is empty, a shortened id is shown instead; the unfollow prompt uses the same
        // fallback.
        holder.nameView.setText(TextUtils.isEmpty(data.name) ? NewsUtils.shortenId(data.id) : data.name);
        if (!TextUtils.isEmpty(data.recommendReason)) {
            holder.reasonView.setText(data.recommendReason);
            holder.reasonView.setVisibility(View.VISIBLE);
        } else {
            holder.reasonView.setVisibility(View.GONE);
        }
        // The signed-in user's own entry gets no follow button.
        if (TextUtils.equals(data.id, AccountHelper.getInstance().userId)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setFollowed(data.isFollowed);
            holder.followButton.setVisibility(View.VISIBLE);
        }

        // The impression is reported on every bind, so an item scrolled back into view is logged
        // again.
        Report.Builder builder = new Report.Builder();
        builder.title = data.name;
        builder.itemId = data.id;
        builder.sourceType = "2";
        builder.action = "01";
        builder.refer = referSource;
        Analytics.reportOrQueue(builder.build());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_recommend, parent, false);
        // viewType is ignored; every row is a FollowViewHolder, which onBindViewHolder relies on
        // when it casts.
        return new FollowViewHolder(itemView);
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class FollowViewHolder extends ViewHolder implements View.OnClickListener {

        public HeaderImageView logoView;
        public TextView nameView;
        public TextView reasonView;
        public FollowButton followButton;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.my_following_logo);
            nameView = itemView.findViewById(R.id.my_following_name);
            reasonView = itemView.findViewById(R.id.tv_recommend_reason);
            followButton = itemView.findViewById(R.id.my_following_btn);
            followButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds whatever item this holder is currently bound to.
            final FollowLabelData data = (FollowLabelData) itemView.getTag();
            switch (v.getId()) {
                case R.id.my_following_btn: {
                    // Without an account the login page opens, and no report or follow request is
                    // made.
                    if (AccountHelper.getInstance().getAccount() == null) {
                        AccountHelper.getInstance().openLoginPage(activity, null);
                        return;
                    }
                    // The target state is the inverse of what the button shows, not of
                    // data.isFollowed.
                    final boolean follow = !followButton.followed;
                    Report.Builder builder = new Report.Builder();
                    builder.title = data.name;
                    builder.itemId = data.id;
                    builder.sourceType = "2";
                    // The report is sent before any request or confirmation, so an unfollow that
                    // is then cancelled is still logged as "unfollow".
                    builder.action = follow ? "follow" : "unfollow";
                    builder.actionParam = String.valueOf(data.recommendType);
                    builder.refer = referSource;
                    Analytics.reportOrQueue(builder.build());
                    if (follow) {
                        followButton.showProgress();
                        FollowManager.getInstance().toggleFollow(data, new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean followed) {
                                // If the holder was rebound to another item while the request was
                                // pending, the tag no longer matches and the result is dropped, so
                                // the new row is not repainted with it.
                                if (itemView.getTag() == data) {
                                    followButton.setFollowed(followed);
                                }
                            }

                            @Override
                            public void onError(Throwable th) {
                                if (itemView.getTag() == data) {
                                    // !follow is the state from before the click, so on error the
                                    // button goes back to it.
                                    followButton.setFollowed(!follow);
                                }
                            }
                        });
                    } else {
                        // Unfollowing needs confirmation through a ReaderSwitchDialog; cancelling
                        // only closes the dialog.
                        final ReaderSwitchDialog dialog = new ReaderSwitchDialog(activity);
                        final String name = TextUtils.isEmpty(data.name) ? NewsUtils.shortenId(data.id) : data.name;
                        String unFollowConfirm = activity.getString(R.string.you_sure_to_unfollow, name);
                        dialog.messageView.setText(unFollowConfirm);
                        dialog.confirmView.setText(activity.getString(R.string.ok));
                        dialog.listener = new ReaderSwitchDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                followButton.showProgress();
                                FollowManager.getInstance().toggleFollow(data, new FollowManager.FollowCallback() {
                                    @Override
                                    public void onFollowChanged(boolean followed) {
                                        if (itemView.getTag() == data) {
                                            followButton.setFollowed(followed);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable th) {
                                        if (itemView.getTag() == data) {
                                            // On an unfollow error, the button is restored from
                                            // the data's own followed flag.
                                            followButton.setFollowed(data.isFollowed());
                                        }
                                    }
                                });
                                // The dialog closes as soon as the request starts, not when it
                                // finishes.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        };
                        dialog.show();
                    }
                    break;
                }
                default: {
                    // Covers the whole-row click: the account's follow page opens with referSource
                    // as refer.
                    NewsUtils.openFollowPage(activity, data, new String[]{referSource});
                    break;
                }
            }
        }
    }
}

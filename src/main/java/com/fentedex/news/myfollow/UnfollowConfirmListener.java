/*
 * Handles the unfollow confirmation for one row. Confirming reports the action when hosted in
 * MyFollowingActivity, shows progress, starts the toggle with a FollowResultCallback and closes
 * the dialog; cancelling only closes it.
 */
package com.fentedex.news.myfollow;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;

public class UnfollowConfirmListener implements ReaderSwitchDialog.Listener {
    public final MyFollowingAdapter.FollowViewHolder holder;
    public final FollowLabelData data;
    public final ReaderSwitchDialog dialog;

    public UnfollowConfirmListener(MyFollowingAdapter.FollowViewHolder holder, FollowLabelData data, ReaderSwitchDialog dialog) {
        this.holder = holder;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if(holder.getOwnerAdapter().activity instanceof MyFollowingActivity){
            Analytics.reportNewsActionNoTime(null, "2", "unfollow_topic_myfollowing", null);
        }
        // Progress shows before the request, so the button stays busy until FollowResultCallback
        // sets a state.
        holder.followButton.showProgress();
        FollowManager.getInstance().toggleFollow(data, new FollowResultCallback(this));
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}

/*
 * Applies the result of a confirmed unfollow to the row that asked for it: on success it shows the
 * new state, on error the item's stored follow flag.
 */
package com.fentedex.news.myfollow;

import app.follow.FollowManager;

public class FollowResultCallback implements FollowManager.FollowCallback {
    public final UnfollowConfirmListener listener;

    public FollowResultCallback(UnfollowConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFollowChanged(boolean flag) {
        // The identity check skips rows that were recycled and now show another item.
        if (listener.holder.itemView.getTag() == listener.data) {
            listener.holder.followButton.setFollowed(flag);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener.holder.itemView.getTag() == listener.data) {
            listener.holder.followButton.setFollowed(listener.data.isFollowed());
        }
    }
}

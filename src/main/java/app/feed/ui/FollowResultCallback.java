/*
 * Finishes a follow toggle from a ranking topic row: success rebinds the row, and failure resets
 * the button.
 */
package app.feed.ui;

import app.follow.FollowManager;

import com.fentedex.news.fragment.RankingTopicsAdapter;

public final class FollowResultCallback implements FollowManager.FollowCallback {

    public final RankingTopicsAdapter.ViewHolder holder;

    @Override
    public void onFollowChanged(boolean follow) {
        // Passes "follow" as the payload, so the adapter's payload-aware bind receives it for this
        // row only.
        holder.adapter.notifyItemChanged(this.holder.getAdapterPosition(), "follow");
    }

    @Override
    public void onError(Throwable e) {
        // restore the button to its last known state
        holder.followButton.setFollowed(holder.followButton.followed);
    }

    public FollowResultCallback(RankingTopicsAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}

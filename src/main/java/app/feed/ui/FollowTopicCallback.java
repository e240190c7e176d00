/*
 * Keeps a followed-topic row in step with the outcome of a follow request: a change re-binds the
 * holder's row, and an error redraws the button.
 */
package app.feed.ui;

import app.follow.FollowManager;

import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;

public final class FollowTopicCallback implements FollowManager.FollowCallback {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;

    public FollowTopicCallback(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFollowChanged(boolean followed) {
        // The "follow" payload asks the adapter for a partial rebind of just this row, at the
        // position the holder has at callback time.
        holder.adapter.notifyItemChanged(holder.getAdapterPosition(), "follow");
    }

    @Override
    public void onError(Throwable e) {
        // The button is set to the flag it already holds, so it redraws in the state it still
        // records.
        holder.followButton.setFollowed(holder.followButton.followed);
    }
}

package app.feed.ui;

import app.follow.FollowManager;

import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;

/**
 * The follow result of one row of the my-follow-topics list: a change rebinds only that row with
 * the "follow" payload; an error puts the button back to its last known state.
 */
public final class MyFollowResultCallback implements FollowManager.FollowCallback {

    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;

    public MyFollowResultCallback(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFollowChanged(boolean followed) {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition(), "follow");
    }

    @Override
    public void onError(Throwable throwable) {
        holder.followButton.setFollowed(holder.followButton.followed);
    }
}

/*
 * Handles a click on a vote card: passes the holder's vote data to handleVoteClick with false as
 * the last argument, and does nothing when the item has no vote.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.VoteViewHolder;
import com.fentedex.news.data.VoteData;

public class VoteClickListener implements View.OnClickListener {
    public final VoteViewHolder holder;

    public VoteClickListener(VoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VoteData vote = holder.data.voteVO;
        if (vote == null) {
            return;
        }
        VoteViewHolder.handleVoteClick(holder, vote, false);
    }

}

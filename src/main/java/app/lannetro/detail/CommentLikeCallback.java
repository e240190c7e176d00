/*
 * Handles the server reply to a like or unlike on a reply comment. Replies that arrive after the
 * activity is finishing or the call was cancelled are dropped, as are unsuccessful responses and
 * empty bodies. Result 100 flips the comment's like state and count locally, updates the holder's
 * button and counter, and publishes the comment on the RxBus subject. Result 426 shows a message
 * and resets the button. Network failures are ignored.
 */
package app.lannetro.detail;

import android.text.TextUtils;

import app.base.BaseApplication;
import app.rx.RxBus;
import app.event.CommentLikeEvent;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.adapter.RepliesCommentAdapter;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentLikeCallback implements Callback<CircleBaseResponse> {
    public final RepliesCommentAdapter.ReplyViewHolder holder;
    public final Comment comment;
    /**
     * The like state before the tap: true means this request removes a like.
     */
    public final boolean liked;

    public CommentLikeCallback(RepliesCommentAdapter.ReplyViewHolder holder, Comment comment,
                               boolean liked) {
        this.holder = holder;
        this.comment = comment;
        this.liked = liked;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        if (holder.adapter.activity.isFinishing() || call.isCanceled()) {
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        int result = response.body().result;
        // Any result code other than 100 or 426 leaves the comment and the button untouched.
        switch (result) {
            case 100: {
                // Toggle the like state and update the counter, never below zero
                int likeCount = Integer.parseInt(comment.likeCount);
                if (liked) {
                    if (likeCount > 0) {
                        likeCount--;
                    } else {
                        likeCount = 0;
                    }
                } else {
                    likeCount++;
                }
                // The new state is stored as a string: an unlike stores "0" and a like stores "1".
                String likeState = liked ? "0" : "1";
                comment.likeCount = String.valueOf(likeCount);
                comment.like = likeState;
                holder.likeButton.setLiked(!liked);
                // formatLikeCount receives the pre-tap flag, not the new state.
                holder.likeCountText.setText(NewsUtils.formatLikeCount(String.valueOf(likeCount), liked));
                // Publishing the updated comment lets every subscriber of the shared subject pick
                // up the new count and state.
                RxBus.Holder.INSTANCE.subject.onNext(new CommentLikeEvent(comment));
                break;
            }
            case 426:
                // Deleted
                if (!TextUtils.isEmpty(response.body().resultDesc)) {
                    // The server's resultDesc is preferred; the local deleted-post string is used
                    // only when it is null or empty.
                    NewsUtils.showToast(response.body().resultDesc);
                } else {
                    NewsUtils.showToast(BaseApplication.instance.getString(R.string.post_deleted));
                }
                // The button goes back to its pre-tap state, because no change was applied.
                holder.likeButton.setLiked(liked);
                break;
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
    }
}

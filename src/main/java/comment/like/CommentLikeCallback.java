package comment.like;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.rx.RxBus;
import app.event.CommentLikeEvent;
import app.push.notify.NewsUtils;
import app.lannetro.comment.model.CommentItem;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.transsnet.news.more.gh.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies a like or unlike result to the CommentView; liked is the button state when the request
 * was sent.
 */
public class CommentLikeCallback implements Callback<CircleBaseResponse> {
    public final CommentView commentView;
    public final boolean liked;

    public CommentLikeCallback(CommentView commentView, boolean liked) {
        this.commentView = commentView;
        this.liked = liked;
    }

    public void onResponse(@NonNull Call<CircleBaseResponse> call, @NonNull Response<CircleBaseResponse> response) {
        // Ignored when the hosting Activity is finishing, the call was cancelled, the HTTP status
        // failed or the body is null.
        if ((!(this.commentView.getContext() instanceof Activity) || !((Activity) this.commentView.getContext()).isFinishing()) && !call.isCanceled() && response.isSuccessful() && response.body() != null) {
            int result = response.body().result;
            if (result != 100) {
                // Only results 100 and 426 act; any other result leaves the view untouched.
                if (result != 426) {
                    return;
                }
                if (TextUtils.isEmpty(response.body().resultDesc)) {
                    NewsUtils.showToast(BaseApplication.instance.getString(R.string.post_deleted));
                } else {
                    NewsUtils.showToast(response.body().resultDesc);
                }
                // On 426 the button goes back to its state before the request.
                this.commentView.likeButton.setLiked(this.liked);
            } else {
                Comment comment = this.commentView.comment;
                int count = 0;
                int parsed;
                // Non-numeric or overflowing counts count as 0; isDigitsOnly also rejects a
                // leading minus sign.
                if (!TextUtils.isEmpty(comment.likeCount) && TextUtils.isDigitsOnly(comment.likeCount)) {
                    try {
                        parsed = Integer.parseInt(comment.likeCount);
                    } catch (Exception e) {
                        parsed = 0;
                    }
                } else {
                    parsed = 0;
                }
                // liked is the state before the request: an unlike decrements, a like increments
                if (this.liked) {
                    // An unlike never goes below 0: a count of 0 stays 0, and 5 becomes 4.
                    if (parsed > 0) {
                        count = parsed - 1;
                    }
                } else {
                    count = parsed + 1;
                }
                comment.likeCount = String.valueOf(count);
                comment.like = this.liked ? "0" : "1";
                this.commentView.likeButton.setLiked(!this.liked);
                this.commentView.likeCountText.setText(NewsUtils.formatCount(count, true));
                // Both events carry the same Comment, already updated, and are sent after the view
                // changes.
                RxBus.Holder.INSTANCE.subject.onNext(new CommentItem(this.commentView.comment));
                RxBus.Holder.INSTANCE.subject.onNext(new CommentLikeEvent(this.commentView.comment));
            }
        }
    }

    /**
     * A network failure leaves the button and the count as they were.
     */
    public void onFailure(@NonNull Call<CircleBaseResponse> call, @NonNull Throwable th) {
    }
}

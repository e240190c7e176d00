/*
 * Loads a match post and its comments for NewsDetailActivity. The post's comment count and like
 * state go out as RxBus events; the comments become type-8 NewsDetailItems in
 * activity.allComments, and then the detail list is rebuilt. When scrollToComment is set, the list
 * then scrolls to the first comment item. A non-2xx reply, a result other than 100 or a missing
 * post does nothing further, including no pending-count decrement.
 */
package app.newsdetail.callback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.rx.RxBus;
import app.event.CommentNumEvent;
import app.event.LikeEvent;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchPostCallback implements Callback<MatchPostInfoResponse> {

    public final NewsDetailActivity activity;
    public final boolean scrollToComment;

    public MatchPostCallback(NewsDetailActivity activity, boolean scrollToComment) {
        this.activity = activity;
        this.scrollToComment = scrollToComment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (activity.isFinishing() || call.isCanceled() || !response.isSuccessful()) {
            return;
        }
        MatchPostInfoResponse response1 = response.body();
        // result 100 with a non-null post is the only accepted reply.
        if (response1 != null && response1.result == 100 && response1.post != null) {
            activity.allComments.clear();
            // pageIndex receives the comment count, and a blank count becomes 0. Example: "12"
            // gives 12, which goes out in the CommentNumEvent.
            if (TextUtils.isEmpty(response1.post.commentCount)) {
                activity.pageIndex = 0;
            } else {
                activity.pageIndex = Integer.parseInt(response1.post.commentCount);
            }
            // 更新评论数
            RxBus.Holder.INSTANCE.subject.onNext(new CommentNumEvent(activity.topicId, activity.pageIndex));
            // The post counts as liked only when like equals "1".
            RxBus.Holder.INSTANCE.subject.onNext(new LikeEvent(activity.topicId, TextUtils.equals("1", response1.post.like)));

            List<Comment> allList = response1.post.comments;
            // Only the first comment is marked selected, as in the hot-comment list.
            boolean selected = true;
            if (allList != null) {
                for (Comment comment : allList) {
                    NewsDetailItem<Comment> detailItem = new NewsDetailItem<>();
                    detailItem.type = 8;
                    detailItem.data = comment;
                    detailItem.selected = selected;
                    selected = false;
                    activity.allComments.add(detailItem);
                }
            }
            NewsDetailActivity.decrementPendingCount(activity);
            NewsDetailActivity.refreshDetailList(activity);
            // The search runs after refreshDetailList and scrolls to the first type-8 position in
            // detailItems. If there is none, it does not scroll.
            if (scrollToComment) {
                for (int i = 0; i < activity.detailItems.size(); i++) {
                    NewsDetailItem item = activity.detailItems.get(i);
                    if (item.type == 8) {
                        activity.scrollToItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        NewsDetailActivity.decrementPendingCount(activity);
        // When the caller wanted to scroll to the comments, a failure decrements the pending count
        // but does not rebuild the list.
        if (!scrollToComment) {
            NewsDetailActivity.refreshDetailList(activity);
        }
    }
}

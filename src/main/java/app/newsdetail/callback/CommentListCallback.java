/*
 * Loads the hot comments for NewsDetailActivity. Each comment becomes a type-7 NewsDetailItem in
 * activity.hotComments, and only the first one is marked selected. Every reply that gets past the
 * finishing and cancel check, and every failure, decrements the activity's pending count and
 * rebuilds the detail list.
 */
package app.newsdetail.callback;

import androidx.annotation.NonNull;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListCallback implements Callback<CircleBaseResponse<List<Comment>>> {

    public final NewsDetailActivity activity;

    public CommentListCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Response<CircleBaseResponse<List<Comment>>> response) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        // hotComments is emptied for any 2xx reply, so a result other than 100 leaves the list
        // empty.
        if (response.isSuccessful()) {
            activity.hotComments.clear();
            CircleBaseResponse<List<Comment>> response1 = response.body();
            // Here the success code is result 100, not the bizCode 10000 used by the article
            // callbacks.
            if (response1 != null && response1.result == 100 && response1.data != null) {
                List<Comment> allList = response1.data;
                // selected is true only for the first comment and turns false after it. Example:
                // three comments give true, false, false.
                boolean selected = true;
                for (Comment comment : allList) {
                    NewsDetailItem<Comment> detailItem = new NewsDetailItem<>();
                    detailItem.type = 7;
                    detailItem.data = comment;
                    detailItem.selected = selected;
                    selected = false;
                    activity.hotComments.add(detailItem);
                }
            }
        }

        // The decrement and refresh run even when no comments were added, so an empty or failed
        // load still counts as finished.
        NewsDetailActivity.decrementPendingCount(activity);
        NewsDetailActivity.refreshDetailList(activity);
    }

    @Override
    public void onFailure(@NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Throwable t) {
        NewsDetailActivity.decrementPendingCount(activity);
        NewsDetailActivity.refreshDetailList(activity);
    }
}

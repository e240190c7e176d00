/*
 * Passes a list-of-articles reply from Retrofit on to a DataCallback. A usable reply calls
 * onGetData, and any failure calls onFailure with the throwable.
 */
package app.newsdetail.callback;

import androidx.annotation.Nullable;

import app.feed.DataCallback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListArticleCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final NewsDetailActivity activity;
    public final DataCallback callback;

    public ListArticleCallback(NewsDetailActivity activity, DataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        // Only a cancelled call is dropped here; this method does not check whether the activity
        // is finishing.
        if (call != null && call.isCanceled()) {
            return;
        }
        // An unsuccessful reply, a missing body or a bizCode other than 10000 calls neither
        // method, so the DataCallback hears nothing.
        if (response != null && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
            List<ListArticle> articleList = response.body().data;

            // data is passed on unchecked and can be null.
            callback.onGetData(articleList);
        }
    }

    @Override
    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
        // Failures are forwarded even for cancelled calls.
        callback.onFailure(t);
    }
}

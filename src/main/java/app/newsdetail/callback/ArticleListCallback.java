/*
 * Receives a list of related articles for NewsDetailActivity and, when the list is usable and
 * non-empty, replaces activity.cachedRecommends with it and shows it through showRelatedNews.
 */
package app.newsdetail.callback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleListCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final NewsDetailActivity activity;

    public ArticleListCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
        if (!call.isCanceled() && !activity.isFinishing() && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000 && response.body().data != null) {
            // An empty list leaves the previous cache and the related-news display untouched.
            if (response.body().data.size() > 0) {
                activity.cachedRecommends.clear();
                activity.cachedRecommends.addAll(response.body().data);
                activity.showRelatedNews(activity.cachedRecommends);
            }
        }
    }

    /**
     * Failures are ignored, so the cache and the screen keep whatever they showed before.
     */
    @Override
    public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {

    }
}

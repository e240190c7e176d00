/*
 * Adds recommended articles to NewsDetailActivity as type-6 NewsDetailItems, numbering each
 * article's indexOfRecommend from 0. Every reply that is not dropped, and every failure that is
 * not, decrements the pending count and rebuilds the detail list.
 */
package app.newsdetail.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final NewsDetailActivity activity;

    public RecommendCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        // A finishing activity or a cancelled call returns before the pending count is touched.
        if (activity.isFinishing() || (call != null && call.isCanceled())) {
            return;
        }
        if (response != null && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000 && response.body().data != null) {
            List<ListArticle> articleList = response.body().data;
            // Positions follow the reply order. Example: three articles get indexOfRecommend 0, 1
            // and 2.
            int recommendPosition = 0;
            for (ListArticle article : articleList) {
                NewsDetailItem<ListArticle> detailItem = new NewsDetailItem<>();
                detailItem.data = article;
                article.indexOfRecommend = recommendPosition++;
                detailItem.type = 6;
                // Items are appended to recommendItemsList, which is never cleared here, so a
                // second reply adds to the first.
                activity.recommendItemsList.add(detailItem);
            }
        }
        // These calls run even when the reply was unusable, so the pending count still drops.
        NewsDetailActivity.decrementPendingCount(activity);
        NewsDetailActivity.refreshDetailList(activity);
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        NewsDetailActivity.decrementPendingCount(activity);
        NewsDetailActivity.refreshDetailList(activity);
    }
}

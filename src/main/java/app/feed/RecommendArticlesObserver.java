/*
 * Adapts an RxJava single of related articles to the feed's DataCallback, so a source that returns
 * a Single can answer getRecommendArticleList.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Hands the related articles, or the error, to the callback.
 */
public class RecommendArticlesObserver implements SingleObserver<List<ListArticle>> {

    public final DataCallback<List<ListArticle>> callback;

    public RecommendArticlesObserver(DataCallback<List<ListArticle>> callback) {
        this.callback = callback;
    }

    /**
     * Left empty: the Disposable is not kept, so nothing here can cancel the request once it
     * starts.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(List<ListArticle> articles) {
        callback.onGetData(articles);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailure(e);
    }
}

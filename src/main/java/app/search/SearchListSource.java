/*
 * Supplies search results to a feed-style list through the FeedModel interface. Type 2 runs a
 * one-shot global search whose mixed sections arrive in one list, while types 0 and 1 page through
 * posts and news using pageIndex. Results and errors reach the DataCallback; the headline and
 * recommendation requests do nothing.
 */
package app.search;

import android.annotation.SuppressLint;

import app.feed.DataCallback;
import app.feed.FeedModel;
import app.feed.item.ArticleFollowMapper;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.search.net.SearchApiService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

/**
 * 对搜索 列表的封装
 */

public final class SearchListSource implements FeedModel {
    public final int searchType;
    public final String searchId;
    /**
     * Next page to request, starting at 1. It grows only after a page that has items, so a repeat
     * call after an empty page asks for the same page again.
     */
    public int pageIndex; //分页

    public SearchListSource(String id, int type) {
        searchId = id;
        searchType = type;
        pageIndex = 1;
    }
    @Override
    public List<ListArticle> getCachedArticles() {
        return Collections.emptyList();
    }

    @Override
    @SuppressLint("CheckResult")
    public void getData(boolean refresh, DataCallback<List<BaseData>> changeListener) {
        // Global search always asks for page 0 and neither reads nor changes pageIndex, so refresh
        // has no effect here.
        if (searchType == 2) {
            //全局搜索
            ServiceFactory.create(SearchApiService.class).all(searchId, 0)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .doOnNext(BizCodeChecker.INSTANCE)
                    .map(SearchAllExtractor.INSTANCE)
                    .flatMap(SearchAllMapper.INSTANCE)
                    .toList()
                    .subscribe(new ListDataConsumer(changeListener), new ErrorConsumer(1, changeListener));
            return;
        }

        if (refresh) {
            // A refresh restarts paging at page 1.
            pageIndex = 1;
        }
        Observable response = null;
        switch (searchType) {
            case 0:
                response = ServiceFactory.create(SearchApiService.class).posts(searchId, pageIndex);
                break;
            case 1:
                response = ServiceFactory.create(SearchApiService.class).news(searchId, pageIndex);
                break;
        }

        // Any type other than 0, 1 or 2 makes no request and never calls the callback.
        if (response == null) return;

        response.compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(ListCodeChecker.INSTANCE)
                .flatMap(ResponseFlattener.INSTANCE)
                .map(new ArticleFollowMapper())
                .map(ArticleCaster.INSTANCE)
                .toList()
                .subscribe(new Consumer<List<BaseData>>() {
                    @Override
                    public void accept(List<BaseData> listArticles) {
                        // For example, page 3 returning 10 items moves pageIndex to 4; an empty
                        // page keeps it at 3.
                        if (listArticles.size() > 0) {
                            pageIndex++;
                        }
                        changeListener.onGetData(listArticles);
                    }
                }, new ErrorConsumer(0, changeListener));
    }

    @Override
    public void getHeadlineList(String lastId, int showCount, String channelId,
                                DataCallback<HeadlineBean> onDataChangeListener) {

    }

    @Override
    public void getRecommendArticleList(String articleId,
                                        DataCallback<List<ListArticle>> onDataChangeListener) {

    }
}

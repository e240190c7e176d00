/*
 * Loads paged microblog lists, and the first comments of an article, turning each response into
 * BaseData items that it hands to a DataCallback. In getData, newsListType picks the source: 0
 * loads the recommendations for id, 1 loads the author list of id paged by mLastId, and any other
 * type loads nothing. mLastId carries the paging position from one getData call to the next.
 * getComments works on the article passed to the constructor.
 */
package com.fentedex.news.football.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.feed.DataCallback;
import app.feed.ListView;
import app.feed.item.ArticleFollowMapper;
import app.article.mapper.ListArticleIdentity;
import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.data.CommentsGroupData;

import java.util.Collections;
import java.util.List;

public class MicroBlogListAdapterModel implements ListView {

    public String id;
    /**
     * Id of the last item of the latest non-empty page; null means the next author request starts
     * from the first page.
     */
    public String mLastId = null;
    public ListArticle article;
    public boolean isAuthorBelongs;
    public int newsListType;

    public MicroBlogListAdapterModel(String id, int newsListType, ListArticle article) {
        this.id = id;
        this.article = article;
        this.newsListType = newsListType;
        // True only for type 1, the author list.
        isAuthorBelongs = (newsListType == 1);
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        return Collections.emptyList();
    }

    @Override
    public void getRecommendArticleList(String id, DataCallback<List<ListArticle>> changeListener) {
    }

    @Override
    @SuppressLint("CheckResult")
    public void getData(boolean isRefreshing, final DataCallback<List<BaseData>> changeListener) {
        // A refresh drops the cursor, so the first page is asked for again.
        if (isRefreshing) {
            mLastId = null;
        }
        // The first page asks for 20 items and later pages for 5. A refresh sends lastId null and
        // size 20; if that page ends with item "x", the next call sends "x" and 5.
        int currentMaxArticleCount = mLastId == null ? 20 : 5;
        Observable<BaseResponse<List<ListArticle>>> listObservable = null;
        switch (newsListType) {
            case 0:
                listObservable = loadRecommendList(id);
                break;
            case 1:
                listObservable = loadAuthorList(id, mLastId, currentMaxArticleCount);
                break;
        }
        // Types other than 0 and 1 return here without calling changeListener.
        if (listObservable == null) return;
        listObservable.compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(response -> {
                    // A business code other than 10000 becomes an error and reaches onFailure; a
                    // null data list fails in fromIterable and ends there too.
                    if(response.bizCode != 10000){
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> Observable.fromIterable(response.data))
                .map(new ArticleFollowMapper())
                .map(ListArticleIdentity.INSTANCE)
                .toList()
                .subscribe(new SingleObserver<List<BaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        changeListener.onFailure(e);
                    }

                    @Override
                    public void onSuccess(List<BaseData> articles) {
                        int size = articles.size();
                        if (size > 0) {
                            BaseData lastArticle = articles.get(size - 1);
                            // An empty page leaves mLastId as it was, so the next request repeats
                            // the same cursor.
                            mLastId = lastArticle.getId();
                        }
                        changeListener.onGetData(articles);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getComments(DataCallback<BaseData> onDataListener) {
        ServiceFactory.create(ApiService.class)
                .postInfo(article.topicId, null, null, "3")
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(matchPostInfoResponse -> {
                    List<Comment> dataList = matchPostInfoResponse.post.comments;
                    CommentsGroupData data = new CommentsGroupData();
                    data.circle = article;
                    data.setArticleId(article.getId());
                    data.setTopicId(article.topicId);
                    if (dataList != null) {
                        // Only the first two comments are kept, as a subList view of the response
                        // list.
                        if (dataList.size() > 2) {
                            dataList = dataList.subList(0, 2);
                        }
                        data.setCommentsList(dataList);
                    }
                    if (!TextUtils.isEmpty(matchPostInfoResponse.post.commentCount)) {
                        // A count that is not a number makes parseInt throw inside this consumer,
                        // which RxJava routes to onFailure. An empty count leaves the group's
                        // count unset.
                        data.setCommentNum(Integer.parseInt(matchPostInfoResponse.post.commentCount));
                    }
                    onDataListener.onGetData(data);
                }, onDataListener::onFailure);
    }

    @Override
    public void getHeadlineList(String followId, int newsType, String curHeadlineId, DataCallback<HeadlineBean> changeListener) {
    }

    public Observable<BaseResponse<List<ListArticle>>> loadRecommendList(String articleId) {
        // Takes no cursor or size, so mLastId and the page size have no effect for type 0.
        return ServiceFactory.create(ApiService.class).getRecommendMicroBlog(articleId);
    }

    public Observable<BaseResponse<List<ListArticle>>> loadAuthorList(String id, String lastId, int size) {
        return ServiceFactory.create(ApiService.class).getAuthorMicroBlog(id, lastId, size);
    }
}

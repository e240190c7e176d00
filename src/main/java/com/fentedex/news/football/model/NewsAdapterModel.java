/*
 * Loads paged article feeds of many kinds, plus follow recommendations and ad data, and hands the
 * results to DataCallback listeners. getData picks an endpoint by newsListType and sends the
 * lastId cursor, or "first", with a page size. It then checks the business code and maps each
 * article through the follow, model and cast mappers into BaseData, collecting one list. On
 * success the last item's id becomes the next cursor and updateCnt records the page size; on any
 * error the listener gets onFailure. The three constructors set the source: a channel, a channel
 * with a subtitle, or a home and away follow pair for match articles.
 */
package com.fentedex.news.football.model;

import android.annotation.SuppressLint;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.feed.DataCallback;
import app.feed.FeedModel;
import app.feed.item.ArticleFollowMapper;
import app.article.mapper.ListArticleCaster;
import app.article.mapper.ListArticleModelMapper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.List;

public class NewsAdapterModel implements FeedModel {

    public ApiService mApiService;
    public String mChannelId;
    public String mSubtitleId;
    /**
     * Cursor for the next page: the id of the last item of the latest non-empty page, null before
     * the first load or after a refresh.
     */
    public String lastId = null;
    public int newsListType;
    public boolean isAuthorBelongs;
    public String homeFollowId;
    public String awayFollowId;
    /**
     * Number of items delivered by the latest successful getData, zero included.
     */
    public int updateCnt;

    public NewsAdapterModel(String channelId, int newsListType) {
        mApiService = ServiceFactory.create(ApiService.class);
        mChannelId = channelId;
        this.newsListType = newsListType;
        // True only for type 1.
        isAuthorBelongs = (newsListType == 1);
    }

    public NewsAdapterModel(String channelId, String subTitleId, int newsListType) {
        mApiService = ServiceFactory.create(ApiService.class);
        mChannelId = channelId;
        mSubtitleId = subTitleId;
        this.newsListType = newsListType;
        isAuthorBelongs = (newsListType == 1);
    }

    public NewsAdapterModel(String homeFollowId, String awayFollowId) {
        mApiService = ServiceFactory.create(ApiService.class);
        // A match model uses type 0, so getData loads matchArticles for the two follow ids;
        // mChannelId is empty and isAuthorBelongs stays false.
        mChannelId = "";
        newsListType = 0;
        this.homeFollowId = homeFollowId;
        this.awayFollowId = awayFollowId;
    }

    public void getFollowRecommendList(final DataCallback<FollowRecommendListData> changeListener) {
        mApiService.recommendFollows(2, 6, mChannelId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> response) {
                        // Only code 10000 reaches the listener; other codes produce no callback at
                        // all, while transport errors go to onFailure.
                        if (response.bizCode == 10000) {
                            FollowRecommendListData data = new FollowRecommendListData(mChannelId);
                            data.setFollowLabelData(response.data);
                            changeListener.onGetData(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        changeListener.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        return Collections.emptyList();
    }

    @Override
    public void getRecommendArticleList(String id, DataCallback<List<ListArticle>> changeListener) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getData(boolean isRefreshing, final DataCallback<List<BaseData>> changeListener) {
        // The cursor string is "first" on a refresh or before any page, otherwise the last id, for
        // example "x" after a page ending with item "x".
        String refresh = "first";
        if (!isRefreshing && lastId != null) {
            refresh = lastId;
        }
        // A refresh starts over: the first page is 50, the pages after it 10.
        if (isRefreshing) {
            lastId = null;
        }
        int currentMaxArticleCount = lastId == null ? 50 : 10;
        Observable<BaseResponse<List<ListArticle>>> listObservable = null;
        switch (newsListType) {
            case 0:
                listObservable = ServiceFactory.create(FootballApiService.class).matchArticles(homeFollowId, awayFollowId, refresh, currentMaxArticleCount);
                break;
            case 1:
                listObservable = mApiService.getAuthorContents(mChannelId, refresh, currentMaxArticleCount);
                break;
            case 3:
                // Hot topics always ask for 50, later pages included.
                listObservable = mApiService.getTopicHot(mChannelId, refresh, 50);
                break;
            case 4:
                listObservable = mApiService.getTopicLatest(mChannelId, refresh, currentMaxArticleCount);
                break;
            case 5:
                // Subtitle pages always ask for 10, and the articles list inside the response is
                // unwrapped into a plain BaseResponse so the shared pipeline below can read data.
                listObservable = mApiService.getSubtitleArticle(mChannelId, mSubtitleId, refresh, 10)
                        .map(response -> {
                            if (response != null) {
                                BaseResponse<List<ListArticle>> baseResponse = new BaseResponse<>();
                                baseResponse.bizCode = response.bizCode;
                                baseResponse.message = response.message;
                                if (response.data != null) {
                                    baseResponse.data = response.data.articles;
                                }
                                return baseResponse;
                            }
                            // A null response gives null here, which RxJava's map rejects, so the
                            // listener gets onFailure.
                            return null;
                        });
                break;
            case 8:
                // the post history is only loaded on refresh or for a following page
                if (isRefreshing || !"first".equals(refresh)) {
                    // Always asks for 50.
                    listObservable = mApiService.getUserContents(mChannelId, refresh, 50);
                } else {
                    // A non-refresh call without a cursor reports onFailure with a null throwable,
                    // so listeners must accept null.
                    changeListener.onFailure(null);
                    return;
                }
                break;
            case 9:
                // Hot tribe posts take neither a cursor nor a page size.
                listObservable = mApiService.getTribeHot(mChannelId);
                break;
            case 10:
                // Sends the cursor but no page size.
                listObservable = mApiService.getTribeLatest(mChannelId, refresh);
                break;
            case 11:
                listObservable = mApiService.getLocationArticle(mChannelId, refresh, currentMaxArticleCount);
                break;
            default:
                // Any type not listed above loads the followed articles with the usual cursor and
                // size.
                listObservable = mApiService.getFollowArticle(mChannelId, refresh, currentMaxArticleCount);
                break;
        }
        if (listObservable == null) return;
        listObservable.compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(response -> {
                    // Any code other than 10000 is turned into an error, so the whole page fails
                    // through onFailure; a null data list fails in fromIterable the same way.
                    if(response.bizCode != 10000){
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> Observable.fromIterable(response.data))
                .map(new ArticleFollowMapper())
                .map((Function<ListArticle, ListArticle>) ListArticleModelMapper.INSTANCE)
                .map(listArticle -> {
                    if (5 == newsListType) {
                        // Subtitle items lose their special coverage data before they are cast.
                        listArticle.specialCoverageVO = null;
                    }
                    return listArticle;
                })
                .map((Function<ListArticle, BaseData>) ListArticleCaster.INSTANCE)
                .map(data -> {
                    if (newsListType == 8) {
                        // Every post history item gets the post_history string as its subtitle.
                        data.subTitle = BaseApplication.instance.getResources().getString(R.string.post_history);
                    }
                    return data;
                })
                .toList()
                .subscribe((articles, throwable) -> {
                    if (throwable != null) {
                        changeListener.onFailure(throwable);
                        return;
                    }
                    // Counts this page only; an empty page sets it to 0 and leaves lastId
                    // unchanged, so the next load repeats the same cursor.
                    updateCnt = articles.size();
                    int size = articles.size();
                    if (size > 0) {
                        this.lastId = articles.get(size - 1).getId();
                    }
                    changeListener.onGetData(articles);
                });
    }

    @Override
    public void getHeadlineList(String channelId, int newsType, String curHeadlineId, DataCallback<HeadlineBean> changeListener) {

    }

    // vote items (type 6000) take their post time from the vote
    public static ListArticle adjustPostTime(ListArticle news) throws Exception {
        // The item is changed in place and returned; a type 6000 item must carry a voteVO, or this
        // throws NullPointerException.
        if (news.getType() == 6000) {
            news.postTime = news.voteVO.getPostTime();
        }
        return news;
    }


    public void getAdData(String positionCode, boolean is05, DataCallback<UserCenterAdData> onDataListener) {
        // Only code 10000 delivers data; other codes and errors produce no callback.
        mApiService.getAdData(positionCode, is05)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<BaseResponse<UserCenterAdData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserCenterAdData> adDataBaseResponse) {
                        if (adDataBaseResponse.bizCode == 10000) {
                            UserCenterAdData data = adDataBaseResponse.data;
                            onDataListener.onGetData(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}

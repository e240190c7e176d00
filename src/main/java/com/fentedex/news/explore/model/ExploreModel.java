/*
 * Supplies the explore tab's data: a fixed list of five entries, each pairing a title string
 * resource with the screen class it opens, and the popular follow labels fetched from ApiService.
 * loadFeed only calls loadMore with no cursor, so both share one request path that subscribes on
 * the io scheduler and delivers on the main thread.
 */
package com.fentedex.news.explore.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.explore.FootballActivity;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.explore.ListenActivity;
import com.fentedex.news.explore.NewsActivity;
import com.fentedex.news.explore.VideoActivity;
import com.fentedex.news.explore.contract.ExploreContract$Model;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import shared.app.news.explore.ExploreTab;

/**
 * The explore entries are the app's explore screens; the follow labels come from the popular
 * follows list, 24 a page.
 */
public class ExploreModel implements ExploreContract$Model {
    @Override
    public Observable<List<ExploreTab>> loadTabs() {
        // Built in memory, so the observable emits this one list at once and completes; the
        // entries keep this order.
        return Observable.just(Arrays.asList(
                new ExploreTab(R.string.news, NewsActivity.class),
                new ExploreTab(R.string.video, VideoActivity.class),
                new ExploreTab(R.string.football, FootballActivity.class),
                new ExploreTab(R.string.lannetro, LannetroActivity.class),
                new ExploreTab(R.string.listen, ListenActivity.class)));
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> loadFeed() {
        // Empty lastId and followType ask for the first page; 24 is the page size.
        return loadMore("", "", 24);
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> loadMore(String lastId, String followType, int count) {
        // The service takes followType before lastId, the reverse of this method's parameter
        // order.
        return ServiceFactory.create(ApiService.class).popularFollows(followType, lastId, count)
                .compose(RxSchedulers.ioToMainTransformer());
    }
}

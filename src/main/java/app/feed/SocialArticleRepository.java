/*
 * Adds social requests to ArticleListRepository: article detail, popular and recommended follow
 * labels, ad spots and user tribes. Each request is an RxJava chain scheduled through RxSchedulers
 * that reports through a DataCallback, except the ad-spot load, which only passes the first ad to
 * AdManager. loadArticles can race two detail requests for one id, and subscribeArticle uses a
 * shared AtomicInteger so that only one outcome reaches the callback. In the label and tribe
 * loads, responses whose code is not 10000 are dropped without a callback.
 */
package app.feed;

import androidx.annotation.Nullable;

import app.ads.AdManager;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SocialArticleRepository extends ArticleListRepository implements FollowDataSource {
    /**
     * Counter shared by the requests of the latest loadArticles call; when the remote flag is off
     * it is null, and every response and error then goes straight to the callback.
     */
    public AtomicInteger pendingResponses;

    /**
     * Second ApiService instance, used for the detail and ad requests; the inherited apiService
     * serves the follow and tribe requests.
     */
    public ApiService apiService2 = ServiceFactory.create(ApiService.class);

    public SocialArticleRepository(String channelId) {
        super(channelId);
    }

    /**
     * Checks the business code, unwraps data and delivers it; a code other than 10000, or null
     * data, which RxJava's map rejects, both end in onError.
     */
    public final void subscribeArticle(final DataCallback<ListArticle> callback, Observable<BaseResponse<ListArticle>> observable) {
        final AtomicInteger counter = pendingResponses;
        observable.doOnNext(new Consumer<BaseResponse<ListArticle>>() {
            @Override
            public void accept(BaseResponse<ListArticle> listBaseResponse) throws Exception {
                if (listBaseResponse.bizCode != 10000) {
                    throw new RuntimeException("biz code err");
                }
            }
        })
            .map(new Function<BaseResponse<ListArticle>, ListArticle>() {
                @Override
                public ListArticle apply(BaseResponse<ListArticle> articleBaseResponse) throws Exception {
                    return articleBaseResponse.data;
                }
            })
            .compose(RxSchedulers.<ListArticle>ioToMainTransformer())
            .subscribe(new Observer<ListArticle>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ListArticle listArticle) {
                    // The counter is taken when the request is subscribed, so a later
                    // loadArticles call does not affect requests still in flight.
                    if (counter != null) {
                        // Adding 2 on the first success raises the count to 2 or more, so any
                        // later success returns here and any later error increments past 2.
                        // Example: an error and then a success go 0→1→3 and deliver the data once.
                        if (counter.get() >= 2) {
                            return;
                        }
                        counter.getAndAdd(2);
                    }
                    callback.onGetData(listArticle);
                }

                @Override
                public void onError(Throwable e) {
                    if (counter != null) {
                        // Only the error that makes the count exactly 2 is reported, which happens
                        // when both requests failed (0→1→2); after a success the count is already
                        // 2 or 3, so increments never reach 2.
                        if (counter.incrementAndGet() != 2) {
                            return;
                        }
                    }
                    callback.onFailure(e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void loadArticles(String id, final DataCallback<ListArticle> callback) {
        // Read on every call, so each load uses the current Firebase Remote Config value of
        // quic_request_enabled.
        boolean quicEnabled = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("quic_request_enabled");
        if (quicEnabled) {
            // A fresh counter starting at 0 for this pair of requests.
            pendingResponses = new AtomicInteger(0);
        } else {
            pendingResponses = null;
        }
        //1.接口请求
        subscribeArticle(callback, apiService2.getMicroBlogDetail(id));
        //2.按需 quic请求
        if (quicEnabled) {
            subscribeArticle(callback, apiService2.getMicroBlogDetailAccompany(id));
        }
    }

    @Override
    public void loadFollowLabels(final DataCallback<List<FollowLabelData>> callback) {
        // Asks for 8 popular labels and trims anything beyond 8 before delivery; null or shorter
        // lists pass through unchanged.
        apiService.popularFollows("", "", 8)
            .compose(RxSchedulers.<BaseResponse<List<FollowLabelData>>>ioToMainTransformer())
            .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<List<FollowLabelData>> response) {
                    if (response.bizCode == 10000) {
                        List<FollowLabelData> datas = response.data;
                        if (datas != null && datas.size() > 8)
                            datas = datas.subList(0, 8);
                        callback.onGetData(datas);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.onFailure(e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void loadRecommendedLabels(final DataCallback<List<FollowLabelData>> callback) {
        apiService.recommendFollows(50)
            .compose(RxSchedulers.<BaseResponse<List<FollowLabelData>>>ioToMainTransformer())
            .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<List<FollowLabelData>> response) {
                    if (response.bizCode == 10000) {
                        List<FollowLabelData> datas = response.data;
                        List<FollowLabelData> results = new ArrayList<>();
                        // With more than 8 labels, random indices are drawn until 8 distinct
                        // labels (by equals) are collected, so 50 labels yield a random 8 in draw
                        // order. Lists of 8 or fewer, or null, are delivered unchanged.
                        if (datas != null && datas.size() > 8) {
                            while (results.size() < 8) {
                                FollowLabelData data = datas.get(new Random().nextInt(datas.size()));
                                if (!results.contains(data)) {
                                    results.add(data);
                                }
                            }
                            datas = results;
                        }
                        callback.onGetData(datas);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.onFailure(e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void loadAdSpots(@Nullable final DataCallback callback) {
        // Builds the body {"adSpots":[{"spotId":"foryou_position"}]}, which asks for that single
        // spot.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("spotId", "foryou_position");
            jsonArray.put(object);
            jsonObject.put("adSpots", jsonArray);
        } catch (JSONException e) {
        }
        // Uses ioToIoTransformer, unlike the other loads here, which use ioToMainTransformer.
        apiService2.getAdsList(jsonObject.toString())
            .compose(RxSchedulers.<BaseResponse<AdsData>>ioToIoTransformer())
            .subscribe(new Observer<BaseResponse<AdsData>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<AdsData> adsDataBaseResponse) {
                    // Only the first ad of the first spot is saved; null or empty responses and
                    // errors are ignored.
                    if (null != adsDataBaseResponse && null != adsDataBaseResponse.data && null != adsDataBaseResponse.data.adSpots && !adsDataBaseResponse.data.adSpots.isEmpty()) {
                        AdSpots firstAdSpots = adsDataBaseResponse.data.adSpots.get(0);
                        if (null != firstAdSpots) {
                            AdManager.saveListAd(firstAdSpots.getFirstAd());
                        }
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

    @Override
    public void loadUserTribes(String next, final DataCallback<UserTribeList> callback) {
        // A code other than 10000 is dropped without a callback, while errors go to onFailure.
        apiService.userTribes(next, 0)
            .compose(RxSchedulers.<BaseResponse<UserTribeList>>ioToMainTransformer())
            .subscribe(new Observer<BaseResponse<UserTribeList>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserTribeList> response) {
                    if (response.bizCode == 10000) {
                        callback.onGetData(response.data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callback.onFailure(e);
                }

                @Override
                public void onComplete() {

                }
            });
    }
}

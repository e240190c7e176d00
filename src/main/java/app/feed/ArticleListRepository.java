/*
 * Loads one channel's article feed, filters it, and passes it to a DataCallback as BaseData, while
 * keeping the last good list both in memory and as JSON in the channel-cache SharedPreferences.
 * getData is the main path: it requests the list, rejects bad business codes, maps and filters
 * items, then on success records load status and shown items and persists them through
 * saveCachedArticles. On a network error or timeout in the for_you channel it instead serves
 * offline articles and merges them into the stored list. cachedArticles is shared by
 * getCachedArticles and saveCachedArticles under the instance lock, while the first-load flags and
 * shownBaseData are static and so shared by every instance.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.feed.item.ArticleFollowMapper;
import app.interest.prefs.InterestPrefs;
import app.network.ServiceFactory;
import app.offline.OfflineCacheException;
import app.offline.OfflineCacheManager;
import app.offline.OfflineCapacity;
import app.push.notify.NewsUtils;
import app.rx.Base64Encoder;
import app.rx.HandlerUtils;
import app.rx.PreferenceStore;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.util.BundleUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class ArticleListRepository implements FeedModel {
    /**
     * Selects both the API channel and the preference key; the id "local" is stored under
     * "local_news_article_list", and any other id is stored under itself.
     */
    public String channelId;
    /**
     * Paging cursor for subclasses; HeadlineArticleRepository sets it to the id of the last item
     * on each loaded page.
     */
    public String lastId;
    public ApiService apiService = ServiceFactory.create(ApiService.class);
    /**
     * Both flags are static, so there is one per process for all instances; while a flag is true
     * its channel sends firstLoadValue "1", and the first getData result of either outcome clears
     * it.
     */
    public static boolean forYouFirstLoad = true;
    public static boolean entertainmentFirstLoad = true;

    /**
     * Static list, replaced wholesale after each for_you online load and after each offline
     * fallback, so any instance sees the latest one.
     */
    public static List<BaseData> shownBaseData = new ArrayList<>();

    public ArticleListRepository(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Null until the first read from preferences or the first save; volatile so the unlocked check
     * in getCachedArticles sees a list published by saveCachedArticles.
     */
    @Nullable
    public volatile List<ListArticle> cachedArticles;

    /**
     * Returns the in-memory list when present; otherwise parses the stored JSON once. A missing
     * key, an empty string, unparsable JSON or a null parse result all yield an empty list, so
     * callers never get null.
     */
    @Override
    public List<ListArticle> getCachedArticles() {
        if (cachedArticles != null) {
            return cachedArticles;
        }
        String key = "local".equals(channelId) ? "local_news_article_list" : channelId;
        String json = SharedPrefsHelper.getChannelCachePrefs().getString(key, "");
        List<ListArticle> localArticles = null;
        // Parse errors are swallowed, which leaves localArticles null so that a corrupt cache
        // reads as empty below.
        try {
            localArticles = new Gson().fromJson(json, new TypeToken<List<ListArticle>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (localArticles == null) {
            localArticles = new ArrayList<>(0);
        }
        // Double-checked under the lock: if another thread loaded or saved a list while this one
        // was parsing, that list is kept and this parse is discarded.
        synchronized (this) {
            if (cachedArticles == null) {
                cachedArticles = localArticles;
            }
            return cachedArticles;
        }
    }

    @Override
    public void getData(boolean mid, DataCallback<List<BaseData>> callback) {
        // Sends "1" only on the first request of for_you or entertainment in this process; later
        // requests and all other channels send an empty string.
        String firstLoadValue = "";
        if ("for_you".equals(channelId) && forYouFirstLoad || "entertainment".equals(channelId) && entertainmentFirstLoad) {
            firstLoadValue = "1";
        }
        // Non-empty extra interests are sent Base64-encoded from their default-charset bytes; an
        // empty value sends null instead.
        String extraInterests = InterestPrefs.buildExtraParams();
        BundleUtils.toList(apiService.getListArticle(channelId, null, firstLoadValue,
                TextUtils.isEmpty(extraInterests) ? null : Base64Encoder.encode(extraInterests.getBytes())
        ).doOnNext(new Consumer<BaseResponse<List<ListArticle>>>() {
            @Override
            public void accept(BaseResponse<List<ListArticle>> listBaseResponse) throws Exception {
                // Any code other than 10000 becomes an error here, so the response reaches the
                // subscriber's error branch instead of producing items.
                if (listBaseResponse.bizCode != 10000) {
                    //异常原因
                    throw new RuntimeException("code err");
                }
            }
        }).flatMap(new Function<BaseResponse<List<ListArticle>>, ObservableSource<ListArticle>>() {
            @Override
            public ObservableSource<ListArticle> apply(BaseResponse<List<ListArticle>> listBaseResponse) throws Exception {
                // A null data list makes fromIterable fail, which also ends in the error branch.
                return Observable.fromIterable(listBaseResponse.data);
            }
        }).map(new ArticleFollowMapper(channelId))
                .filter(articleFilter)
                .filter(new Predicate<ListArticle>() {
                    @Override
                    public boolean test(ListArticle listArticle) throws Exception {
                        // Mid requests keep every article; other requests drop articles already
                        // recorded in shownArticles, matched by equals.
                        return mid || !shownArticles.contains(listArticle);
                    }
                }).map(ArticleBaseMapper.INSTANCE))
                .subscribe(new BiConsumer<List<BaseData>, Throwable>() {
                    @Override
                    public void accept(List<BaseData> listArticles, Throwable error) throws Exception {
                        // The first-load flags are cleared on success and on failure alike, so a
                        // failed first request does not send "1" again.
                        if ("for_you".equals(channelId)) {
                            forYouFirstLoad = false;
                        } else if ("entertainment".equals(channelId)) {
                            entertainmentFirstLoad = false;
                        }
                        if (error != null) {
                            if ("for_you".equals(channelId)) {
                                Analytics.logEvent("for_you_loaded", "result", "failure");
                                if (BaseApplication.getPreferences() != null) {
                                    PreferenceStore store = (PreferenceStore) BaseApplication.getPreferences();
                                    // load_status in this preference file is -1 until set, 0 after
                                    // a for_you failure seen before any success, and 1 after a
                                    // success; only the unset state is turned into 0, so once a
                                    // success has stored 1, later failures leave it at 1.
                                    if (store.context.getSharedPreferences(store.name, store.mode).getInt("load_status", -1) == -1) {
                                        // The check runs in a posted task, where getCachedArticles
                                        // may parse stored JSON; an empty cache at the first
                                        // recorded failure is logged together with the network
                                        // type.
                                        HandlerUtils.postDaemon(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getCachedArticles().size() == 0) {
                                                    Analytics.logEvent("for_you_empty", "net", NewsUtils.getNetworkType());
                                                }
                                            }
                                        });
                                        ((PreferenceStore) BaseApplication.getPreferences()).putInt("load_status", 0);
                                    }
                                }
                                // Only network errors and socket timeouts try the offline
                                // fallback; every other error goes to callback.onFailure below.
                                if ((NewsUtils.isNetworkError(error) || error instanceof SocketTimeoutException)) {
                                    if ("for_you".equals(channelId)) {
                                        Observable.fromCallable(new Callable<List<ListOfflineArticle>>() {
                                                    @Override
                                                    public List<ListOfflineArticle> call() throws Exception {
                                                        // Runs on an io thread because of the subscribeOn
                                                        // below; the argument 5 is passed to the offline
                                                        // store's query.
                                                        return ListOfflineRepository.get(BaseApplication.instance).getOfflineArticles(5);
                                                    }
                                                })
                                                .flatMap(new Function<List<ListOfflineArticle>, ObservableSource<ListOfflineArticle>>() {
                                                    @Override
                                                    public ObservableSource<ListOfflineArticle> apply(List<ListOfflineArticle> listOfflineArticles) throws Exception {
                                                        return Observable.fromIterable(listOfflineArticles);
                                                    }
                                                })
                                                .map(new Function<ListOfflineArticle, ListArticle>() {
                                                    @Override
                                                    public ListArticle apply(ListOfflineArticle offlineArticle) throws Exception {
                                                        return offlineArticle.getArticle();
                                                    }
                                                })
                                                .filter(articleFilter)
                                                .filter(new Predicate<ListArticle>() {
                                                    @Override
                                                    public boolean test(ListArticle listArticle) throws Exception {
                                                        // Keeps only types the offline cache manager
                                                        // supports, after the same articleFilter checks that
                                                        // online items get.
                                                        return OfflineCacheManager.isSupportedType(listArticle.getType());
                                                    }
                                                })
                                                .filter(new Predicate<ListArticle>() {
                                                    @Override
                                                    public boolean test(ListArticle listArticle) throws Exception {
                                                        // Offline items already in shownArticles are
                                                        // skipped, as in the online path, but here there is
                                                        // no exception for mid requests.
                                                        return !shownArticles.contains(listArticle);
                                                    }
                                                })
                                                .map(ArticleMapper.INSTANCE)
                                                .toList()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BiConsumer<List<BaseData>, Throwable>() {
                                                    @Override
                                                    public void accept(List<BaseData> offlineArticles, Throwable throwable) throws Exception {
                                                        // The fallback counts only when the query succeeded
                                                        // and produced at least one item; an error or an
                                                        // empty result reports the original online error
                                                        // instead.
                                                        if (throwable == null && offlineArticles != null && offlineArticles.size() != 0) {
                                                            // The callback first gets onFailure with an
                                                            // OfflineCacheException carrying the online error
                                                            // and the offline count, and then onGetData with the
                                                            // same items, in that order.
                                                            callback.onFailure(new OfflineCacheException(error, offlineArticles.size()));
                                                            shownArticles.addAll(offlineArticles);
                                                            callback.onGetData(offlineArticles);
                                                            int offlineSize = offlineArticles.size();
                                                            // 更新该天展示条数，用最近一次展示时间判断
                                                            int lastDayShowCount = TimeUtils.isSameDay(OfflineCapacity.prefs.getLong("sp_key_offline_last_show_time", 0L)) ? OfflineCapacity.prefs.getInt(
                                                                    "sp_key_offline_last_day_show_cnt", 0)
                                                                    : 0;
                                                            SharedPreferences.Editor editor = OfflineCapacity.prefs.edit();
                                                            // Example: 8 shown earlier today plus 3 now gives
                                                            // 11, which crosses 10, so the crossing time is
                                                            // stored and the count becomes 11; if the last show
                                                            // was on another day, the count restarts from 0.
                                                            if (lastDayShowCount < 10
                                                                    && lastDayShowCount + offlineSize >= 10) {
                                                                editor.putLong("sp_key_last_need_increase_time", System.currentTimeMillis());
                                                            }
                                                            editor.putInt("sp_key_offline_last_day_show_cnt", lastDayShowCount + offlineSize)
                                                                    .putLong("sp_key_offline_last_show_time", System.currentTimeMillis())
                                                                    .apply();

                                                            // shownBaseData now holds the offline list,
                                                            // replacing any online list from earlier.
                                                            shownBaseData.clear();
                                                            shownBaseData.addAll(offlineArticles);
                                                            List<ListArticle> offlineCacheArticles = new ArrayList<>();
                                                            for (BaseData item : offlineArticles) {
                                                                offlineCacheArticles.add((ListArticle) item);
                                                            }
                                                            if (!offlineCacheArticles.isEmpty()) {
                                                                String key = "local".equals(channelId) ? "local_news_article_list" : channelId;
                                                                String json = SharedPrefsHelper.getChannelCachePrefs().getString(key, null);
                                                                // Offline items go first and the previously stored
                                                                // list follows, so the newest items survive the trim
                                                                // below; a stored list that fails to parse is
                                                                // ignored, and only offline items are saved.
                                                                List<ListArticle> articlesToSave = new ArrayList<>(offlineCacheArticles);
                                                                Gson gson = new Gson();
                                                                if (!TextUtils.isEmpty(json)) {
                                                                    Type type = new ArticleListTypeToken(ArticleListRepository.this).getType();
                                                                    try {
                                                                        List<ListArticle> list = gson.fromJson(json, type);
                                                                        if (list != null) {
                                                                            articlesToSave.addAll(list);
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                                // Example: 5 offline plus 20 stored gives 25,
                                                                // trimmed to the 5 offline items and the first 15
                                                                // stored ones; subList is a view backed by
                                                                // articlesToSave.
                                                                if (articlesToSave.size() > 20) {
                                                                    articlesToSave = articlesToSave.subList(0, 20);
                                                                }
                                                                saveCachedArticles(articlesToSave);
                                                            }
                                                        } else {
                                                            //在线也出错则响应在线错误
                                                            callback.onFailure(error);
                                                        }
                                                    }
                                                });
                                    }
                                    // Returning here skips the generic onFailure below, because
                                    // the asynchronous fallback reports either its data or the
                                    // original error itself.
                                    return;
                                }
                            }
                            //在线也出错则响应在线错误
                            callback.onFailure(error);
                            return;
                        }
                        InterestPrefs.setExtraInterestsEnabled(false);
                        listArticles.size();
                        Analytics.logEvent("news_loaded_success");
                        if ("for_you".equals(channelId)) {
                            if (BaseApplication.getPreferences() != null) {
                                PreferenceStore store = (PreferenceStore) BaseApplication.getPreferences();
                                int status = store.context.getSharedPreferences(store.name, store.mode).getInt("load_status", -1);
                                // Status 0 means a for_you failure was recorded before any
                                // success, so the first success after it logs a recovery; storing
                                // 1 stops later failures from writing 0 again, so while the value
                                // stays 1 no further recovery is logged.
                                if (status == 0) {
                                    Analytics.logEvent("for_you_recover");
                                }
                                ((PreferenceStore) BaseApplication.getPreferences()).putInt("load_status", 1);
                            }
                        }
                        // A mid refresh restarts the shown set from this page; other loads add to
                        // it, and the filter above uses that set to drop repeats.
                        if (mid) {
                            shownArticles.clear();
                        }
                        shownArticles.addAll(listArticles);
                        callback.onGetData(listArticles);

                        if ("for_you".equals(channelId)) {
                            shownBaseData.clear();
                            shownBaseData.addAll(listArticles);
                        }
                        List<ListArticle> articles = new ArrayList<>();
                        // Each item is cast back to ListArticle, because saveCachedArticles stores
                        // the article type.
                        for (BaseData item : listArticles) {
                            articles.add((ListArticle) item);
                        }
                        // saveCachedArticles ignores empty results, so the previous cache survives
                        // an empty page.
                        saveCachedArticles(articles);
                    }
                });
    }

    /**
     * One-shot request on a fresh ApiService; the callback fires only for an HTTP success with a
     * non-null body and code 10000, and every other case, network failures included, calls
     * nothing. The channelId parameter hides the field.
     */
    @Override
    public void getHeadlineList(String channelId, int localCount, String lastNewsId, final DataCallback<HeadlineBean> callback) {
        ServiceFactory.create(ApiService.class).getHeadlineList(channelId, localCount, lastNewsId)
                .enqueue(new Callback<BaseResponse<HeadlineBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<HeadlineBean>> call, Response<BaseResponse<HeadlineBean>> response) {
                        if (!response.isSuccessful()) return;
                        if (response.body() == null) return;
                        if (response.body().bizCode != 10000) return;
                        HeadlineBean headlineBean = response.body().data;
                        callback.onGetData(headlineBean);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<HeadlineBean>> call, Throwable t) {
                    }
                });

    }

    /**
     * Delivers the recommendations that carry at least one image URL, through
     * RecommendArticlesObserver after ioToMainTransformer. HTTP errors, a null body or a code
     * other than 10000 return silently, a null data list gives an empty list, and network failures
     * go to onFailure.
     */
    @Override
    public void getRecommendArticleList(String channelId, final DataCallback<List<ListArticle>> callback) {
        ServiceFactory.create(ApiService.class).getRecommendArticles(channelId).enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            @SuppressLint("CheckResult")
            public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                if (response.body().bizCode != 10000) return;
                final List<ListArticle> articles = response.body().data;
                if (articles == null) {
                    callback.onGetData(new ArrayList<>());
                    return;
                }
                Observable.fromIterable(articles)
                        .compose(RxSchedulers.<ListArticle>ioToMainTransformer())
                        .filter(new Predicate<ListArticle>() {
                            @Override
                            public boolean test(ListArticle listArticle) throws Exception {
                                return listArticle.imgUrls != null && listArticle.imgUrls.size() > 0;
                            }
                        })
                        .toList()
                        .subscribe(new RecommendArticlesObserver(callback));
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
                callback.onFailure(t);
            }
        });

    }

    /**
     * Ignores null and empty lists. The in-memory list is replaced at once under the lock, so
     * getCachedArticles sees it immediately, while the JSON write to preferences happens later in
     * a posted task.
     */
    public void saveCachedArticles(List<ListArticle> articles) {
        if (articles == null || articles.isEmpty()) {
            return;
        }
        synchronized (this) {
            // The caller's list is stored by reference, and it is serialised only when the posted
            // task runs.
            cachedArticles = articles;
        }
        // save cache
        HandlerUtils.postDaemon(new Runnable() {
            @Override
            public void run() {

                // The key follows the same "local" rule as getCachedArticles, so a stored list is
                // read back from the same entry.
                String json = BundleUtils.toJson(articles);
                SharedPrefsHelper.getChannelCachePrefs()
                        .edit()
                        .putString("local".equals(channelId) ? "local_news_article_list" : channelId, json)
                        .apply();
            }
        });
    }

    /**
     * Identity conversion that returns the same object typed as BaseData; the throws clause lets
     * it fit an RxJava Function.
     */
    public static BaseData toBaseData(ListArticle or) throws Exception {
        return or;
    }

    public static BaseData asBaseData(ListArticle or) throws Exception {
        return or;
    }

    /**
     * Per-instance record of the items handed out by getData, used to drop repeats in non-mid and
     * offline loads; it is cleared only on mid refreshes.
     */
    public List<BaseData> shownArticles = new ArrayList<>();

    /**
     * Shared by the online and offline paths. Types -12 and 0 to 3 need a non-empty title and id,
     * a type 4 item needs three or more videos, a type 8 item needs two or more follows, and any
     * other type passes unchecked.
     */
    public Predicate<ListArticle> articleFilter = new Predicate<ListArticle>() {
        @Override
        public boolean test(ListArticle listArticle) throws Exception {
            int type = listArticle.getType();
            switch (type) {
                case -12:
                case 0:
                case 1:
                case 2:
                case 3:
                    return !TextUtils.isEmpty(listArticle.title) && !TextUtils.isEmpty(listArticle.id);
                case 4:
                    return listArticle.videos != null && listArticle.videos.size() > 2;
                case 8:
                    return listArticle.follows != null && listArticle.follows.size() >= 2;
                default:
                    return true;
            }
        }
    };
}

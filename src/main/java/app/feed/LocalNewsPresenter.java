/*
 * Local-news repository that loads articles for the user's area through a chain of callbacks.
 * getData first asks the server for the location, and LocationCallback stores it. loadArticles
 * then reads the stored follow id or requests one through FollowIdListener. requestArticles
 * finally fetches 20 followed articles, from "first" or after the last cached one, caches them,
 * drops items without a title or id unless their type is -9, and hands them back as BaseData. The
 * ResultCallback set by showItems receives the boolean results of the follow-id lookups.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.feed.item.ArticleFollowMapper;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.AreaPrefs;
import app.analytics.Analytics;
import app.ui.listener.ResultCallback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import io.reactivex.Observable;

public class LocalNewsPresenter extends ArticleListRepository implements ConfigView {

    public ResultCallback callback;

    public LocalNewsPresenter(String channelId) {
        super(channelId);
    }

    @Override
    public void showItems(ResultCallback callback) {
        // The callback is kept for later follow-id lookups and may still be null when they run;
        // they check for that.
        this.callback = callback;
    }

    /**
     * Only the latest location call is kept; getData cancels the previous one, and
     * LocationCallback ignores cancelled calls.
     */
    public Call<BaseResponse<LocationModel>> locationCall;

    @Override
    public void getData(final boolean refresh, final DataCallback<List<BaseData>> callback) {
        if (locationCall != null) {
            locationCall.cancel();
        }

        locationCall = ServiceFactory.create(ApiService.class).getLocalInfo();
        locationCall.enqueue(new LocationCallback(this, refresh, callback));
    }

    /**
     * Resumes the chain after the location step; both branches of LocationCallback call it.
     */
    public static void loadArticles(LocalNewsPresenter presenter,
                                    boolean refresh,
                                    DataCallback callback) {
        String followId = AreaPrefs.getFollowId(new ResultCallback() {
            @Override
            public void onResult(boolean b) {
                if (presenter.callback != null) {
                    presenter.callback.onResult(b);
                }
            }
        });

        // With no stored id, one is requested first and FollowIdListener calls requestArticles
        // once it arrives; otherwise the request goes out now.
        if (TextUtils.isEmpty(followId)) {
            AreaPrefs.requestFollowId(new FollowIdListener(presenter,
                    refresh,
                    callback));
        } else {
            presenter.requestArticles(followId, refresh, callback);
        }
    }

    @SuppressLint("CheckResult")
    public final void requestArticles(String followId,
                                      boolean refresh,
                                      DataCallback<List<BaseData>> callback) {
        // clear the cached list when the follow id differs from the last one
        if (!TextUtils.equals(followId, AreaPrefs.getLastFollowId())) {
            SharedPrefsHelper.getChannelCachePrefs().edit().remove("local_news_article_list").apply();
            // The new id is saved as the last one, so the cache is cleared only once for each
            // change of id.
            SharedPrefsHelper.getNewsPrefs().edit().putString("local_last_follow_id", followId).apply();
        }

        // A load-more continues after the last cached article's id, e.g. cached ids [a, b, c] give
        // cursor "c"; with no cache it starts from "first".
        String loadMoreLastCursor = "first";
        List<ListArticle> articles = getCachedArticles();
        if (articles != null && articles.size() > 0) {
            loadMoreLastCursor = articles.get(articles.size() - 1).id;
        }

        // A refresh always starts from "first"; lastId is the inherited field, which a successful
        // load also updates.
        lastId = refresh ? "first" : loadMoreLastCursor;
        String finalLoadMoreLastCursor = lastId;

        TextUtils.isEmpty(followId);
        apiService.getFollowArticle(followId, finalLoadMoreLastCursor, 20)
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(bean -> {
                    if (bean.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(bean -> Observable.fromIterable(bean.data))
                .map(new ArticleFollowMapper())
                .filter(bean -> {
                    // Type -9 items pass without a title or id; all others need both.
                    if (bean.getType() == -9) {
                        return true;
                    }
                    return !(TextUtils.isEmpty(bean.title) || TextUtils.isEmpty(bean.id));
                })
                .toList().subscribe((t, e) -> {
            if (e != null) {
                Analytics.logEvent("news_loaded_failure");
                callback.onFailure(e);
                return;
            }
            // lastId moves to the last item kept; an empty page leaves it as it was.
            int articleCount = t.size();
            if (articleCount > 0) {
                lastId = t.get(articleCount - 1).id;
            }
            Analytics.logEvent("news_loaded_success");
            // The page goes to saveCachedArticles; getCachedArticles above reads the cache back
            // for the next load-more cursor.
            saveCachedArticles(t);
            // The articles are copied into a BaseData list to match the callback's element type.
            ArrayList<BaseData> datas = new ArrayList<>();
            for (ListArticle article : t) {
                datas.add(article);
            }
            callback.onGetData(datas);
        });

    }

}

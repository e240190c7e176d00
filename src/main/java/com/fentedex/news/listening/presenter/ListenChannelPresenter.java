/*
 * Drives a listening channel's article feed on top of DefaultFeedPresenter. refresh fires a
 * top-list request and a normal-list request in parallel (only the normal one for ar and fr), and
 * a CountDownLatch decides which callback finishes the round. When the latch reaches zero,
 * refreshList puts top items before normal ones, drops duplicates by id, prepends them to the feed
 * and dispatches a DiffUtil result to the adapter. loadMore pages forward with lastId as the
 * cursor and appends each page. Each non-empty batch of normal articles is cached as JSON in
 * channel prefs, and the player playlist is updated after both refresh and load-more.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.country.CountryManager;
import app.network.ServiceFactory;
import app.rx.HandlerUtils;
import app.rx.SharedPrefsHelper;
import app.feed.ArticleListRepository;
import app.feed.DataCallback;
import app.feed.DefaultFeedPresenter;
import app.feed.FeedModel;
import app.feed.LoadStateView;
import app.feed.PostListView;
import app.player.task.ClearStatusTask;
import app.player.task.FailedToastTask;
import app.player.task.NoMoreInfoTask;
import app.push.notify.NewsUtils;
import app.util.BundleUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListenChannelPresenter extends DefaultFeedPresenter<FeedModel> {
    /**
     * Set while a load-more request is in flight, so a second loadMore call returns early.
     */
    public boolean isLoading;
    /**
     * Paging cursor: the id of the last item in listArticles after each refresh or load-more, sent
     * with every non-refresh list request.
     */
    public String lastId;
    /**
     * Refresh failure flags for the top and normal requests; onError shows the error state only
     * when both are true.
     */
    public boolean isTopError;
    public boolean isNormalError;
    /**
     * Per-refresh buffers that are cleared at the start of refresh; topArticleList is also used to
     * filter duplicates out of later load-more pages.
     */
    public List<ListArticle> topArticleList = new ArrayList<>();
    public List<ListArticle> normalArticleList = new ArrayList<>();
    /**
     * Counts the refresh requests still outstanding (2, or 1 when the top list is skipped); a
     * non-zero count makes refresh return early.
     */
    public CountDownLatch countDownLatch;
    public String subChannelId;

    public String getSubChannelId() {
        return subChannelId;
    }

    public ListenChannelPresenter(PostListView postListView, String channelId, String subChannelId) {
        super(postListView, new ArticleListRepository(channelId), channelId);
        this.subChannelId = subChannelId;
    }


    /**
     * Applies a load-more page. An empty page shows the no-more state once more than ten non-top
     * articles are listed: 15 listed with 3 top gives 12 and NoMoreInfoTask, while 8 listed with 3
     * top gives ClearStatusTask. A non-empty page is appended and diffed against the previous
     * adapter data.
     */
    private void loadMoreList(List<ListArticle> loadMoreArticles, final LoadStateView loadingListener) {
        // The player receives the page before top-list duplicates are removed from it.
        updatePlayerPlayList(loadMoreArticles, false);
        removeRepeatArticle(topArticleList, loadMoreArticles);
        Analytics.logEvent("news_pull_up_success");
        if (loadMoreArticles.size() == 0 && listArticles.size() - topArticleList.size() > 10) {
            HandlerUtils.postMain(new NoMoreInfoTask(loadingListener));
        } else if (loadMoreArticles.size() == 0) {
            HandlerUtils.postMain(new ClearStatusTask(loadingListener));
        } else {
            loadingListener.showRetry();
            // oldDatas keeps the previous snapshot so that DiffCallback can compare it with the
            // rebuilt newDatas.
            oldDatas.clear();
            oldDatas.addAll(newDatas);
            newDatas.clear();
            listArticles.addAll(loadMoreArticles);
            addMoveItem(listArticles);
            newDatas.addAll(listArticles);
            addStableItem(newDatas);
            addCommonItem(newDatas);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
            // Only dispatching the diff is posted to the main thread; the diff itself is computed
            // on the calling thread.
            HandlerUtils.postMain(() -> {
                result.dispatchUpdatesTo(adapter);
            });
            if (listArticles.size() > 0) {
                // Advances the cursor so the next loadMore continues after the last appended item.
                lastId = listArticles.get(listArticles.size() - 1).getId();
            }

            if (!loadMoreArticles.isEmpty()) {
                dbInsert(new ArrayList<>(loadMoreArticles));
            }
        }
    }

    /**
     * Requests the normal list: a refresh sends a null cursor to get the first page, and load-more
     * sends lastId. Only a non-null, successful HTTP response whose body has bizCode 10000 reaches
     * onGetData; every other response is reported as a failure with a null throwable.
     */
    private void getListenList(boolean isRefresh, DataCallback<List<ListArticle>> onDataChangeListener) {

        ApiService service = ServiceFactory.create(ApiService.class);

        service.getListenList(subChannelId, isRefresh ? null : lastId).enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                onDataChangeListener.onFailure(t);
            }

            @Override
            public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                if (response != null && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    List<ListArticle> articles = response.body().data;
                    onDataChangeListener.onGetData(articles);
                } else {
                    // With a null throwable, loadMoreError takes the generic FailedToastTask path
                    // rather than the no-internet one.
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Requests the top list for subChannelId using the same success test as getListenList, and
     * flags every returned article as isEditorPicks before handing the list on.
     */
    private void getListenTopList(DataCallback<List<ListArticle>> onDataChangeListener) {

        ApiService service = ServiceFactory.create(ApiService.class);

        service.getListenTopList(subChannelId).enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                onDataChangeListener.onFailure(t);
            }

            @Override
            public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                if (response != null && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    List<ListArticle> articles = response.body().data;
                    for (ListArticle article : articles) {
                        article.isEditorPicks = true;
                    }
                    onDataChangeListener.onGetData(articles);
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Caches a batch as JSON under the key mChannelId + subChannelId on a daemon thread. putString
     * replaces the stored value, so only the latest batch is kept, not the whole feed. Null or
     * empty batches are ignored.
     */
    private void dbInsert(List<ListArticle> loadMoreArticles) {
        if (loadMoreArticles == null || loadMoreArticles.isEmpty()) return;
        HandlerUtils.postDaemon(() -> SharedPrefsHelper.getChannelCachePrefs().edit().putString(mChannelId + subChannelId, BundleUtils.toJson(loadMoreArticles)).apply());
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public void preLoad() {

    }

    /**
     * A ConnectException shows the no-internet toast and hides the loader on the main thread; any
     * other error, including the null one from a rejected response, goes to FailedToastTask.
     */
    private void loadMoreError(LoadStateView loadingListener, Throwable t) {
        Analytics.logEvent("news_pull_up_failure");
        if (t instanceof ConnectException) {
            HandlerUtils.postMain(() -> {
                view.showToast(R.string.no_internet);
                loadingListener.hideLoading();
            });
        } else {
            HandlerUtils.postMain(new FailedToastTask(loadingListener));

        }
    }

    @Override
    public void loadMore(final LoadStateView loadingListener) {
        // Load-more needs a prior non-empty refresh, because the cursor comes from listArticles.
        if (isLoading || listArticles.size() == 0) return;
        isLoading = true;
        loadingListener.showLoading();
        getListenList(false, new DataCallback<List<ListArticle>>() {
            @Override
            public void onFailure(Throwable throwable) {
                loadMoreError(loadingListener, throwable);
                // isLoading is cleared in both callbacks, after the result is handled, so a
                // failure never leaves paging blocked.
                isLoading = false;
            }


            @Override
            public void onGetData(List<ListArticle> entities) {
                loadMoreList(entities, loadingListener);
                isLoading = false;
            }
        });
    }


    /**
     * Runs after a failed request but acts only once both requests have finished. If every request
     * failed it calls refreshError; if one succeeded, refreshList still shows what arrived.
     */
    private void onError() {
        if (countDownLatch.getCount() == 0) {
            if (isNormalError && isTopError) {
                refreshError();
            } else {
                refreshList();
            }
        }
    }

    /**
     * Runs on the main thread. With an empty feed, the toast says either no network or something
     * went wrong, depending on connectivity. With existing items, only an offline device gets
     * onLoadComplete; online, nothing is shown.
     */
    private void refreshError() {
        Analytics.logEvent("news_loaded_failure");
        HandlerUtils.postMain(() -> {
            if (listArticles.size() == 0) {
                if (!NewsUtils.isNetworkConnected(BaseApplication.instance)) {
                    view.showErrorToast(R.string.no_network);
                } else {
                    view.showErrorToast(R.string.article_wrong);
                }
            } else {
                if (!NewsUtils.isNetworkConnected(BaseApplication.instance)) {
                    view.onLoadComplete();
                }
            }
        });
    }


    /**
     * Merges one refresh round: top items first, then normal items minus any id already in the top
     * list, all prepended to the existing feed. For example, top [A, B] and normal [B, C] give [A,
     * B, C] inserted at index 0.
     */
    private void refreshList() {
        removeRepeatArticle(topArticleList, normalArticleList);
        List<ListArticle> result = new ArrayList<>();
        result.addAll(topArticleList);
        result.addAll(normalArticleList);
        Analytics.logEvent("news_loaded_success");
        oldDatas.clear();
        oldDatas.addAll(newDatas);
        newDatas.clear();
        listArticles.addAll(0, result);
        newDatas.addAll(listArticles);
        addCommonItem(newDatas);
        DiffUtil.DiffResult result1 = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
        if (listArticles.size() > 0) {
            view.showProgress();
        } else {
            view.showErrorToast(R.string.no_related_content);
        }
        // setListState receives the number of new items, not the size of the whole feed.
        int count = result.size();
        view.setListState(true, count);
        result1.dispatchUpdatesTo(adapter);
        view.dismissLoading();
        // Only normal articles are cached; the top list is never written to the prefs.
        if (!normalArticleList.isEmpty()) {
            dbInsert(new ArrayList<>(normalArticleList));
        }
        if (listArticles.size() > 0) {
            lastId = listArticles.get(listArticles.size() - 1).getId();
        }
        // Refresh replaces the player playlist with every audio article in the feed, whereas
        // load-more only adds its page.
        updatePlayerPlayList(getAudioArticleList(), true);
    }

    @Override
    public void refresh() {
        // isFirst is set even when the call then returns because a round is still pending.
        isFirst = true;
        if (countDownLatch != null && countDownLatch.getCount() != 0) {
            return;
        }
        isNormalError = false;
        isTopError = false;
        topArticleList.clear();
        normalArticleList.clear();
        // For ar and fr the top list is not requested: the latch starts at 1 and isTopError is
        // preset, so a failed normal request alone counts as total failure.
        if (!TextUtils.equals("ar", CountryManager.getLanguageCode()) && !TextUtils.equals("fr", CountryManager.getLanguageCode())) {
            countDownLatch = new CountDownLatch(2);
            getListenTopList(new DataCallback<List<ListArticle>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    countDownLatch.countDown();
                    isTopError = true;
                    onError();
                }

                @Override
                public void onGetData(List<ListArticle> entities) {
                    // Whichever request counts the latch down to zero finishes the round, so
                    // refreshList runs after both lists are in.
                    countDownLatch.countDown();
                    topArticleList.addAll(entities);
                    if (countDownLatch.getCount() == 0) {
                        refreshList();
                    }
                }
            });
        } else {
            countDownLatch = new CountDownLatch(1);
            isTopError = true;
        }
        getListenList(true, new DataCallback<List<ListArticle>>() {
            @Override
            public void onFailure(Throwable throwable) {
                countDownLatch.countDown();
                isNormalError = true;
                onError();
            }

            @Override
            public void onGetData(List<ListArticle> entities) {
                countDownLatch.countDown();
                if (entities.size() > 0) {
                    normalArticleList.addAll(entities);
                }
                if (countDownLatch.getCount() == 0) {
                    refreshList();
                }
            }
        });
    }

    /**
     * Removes from normalList, in place, every article whose id matches any id in topList. It
     * makes one pass over normalList per top item, and a null list makes it a no-op.
     */
    private void removeRepeatArticle(List<ListArticle> topList, List<ListArticle> normalList) {
        if (topList == null || normalList == null) {
            return;
        }
        Iterator<ListArticle> iterator;
        for (ListArticle article : topList) {
            iterator = normalList.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().id, article.id)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void addCommonItem(List<BaseData> rushArticles) {
        super.addCommonItem(rushArticles);
    }

    @Override
    public void addStableItem(ArrayList<BaseData> list) {
        // The base class's stable items are kept, but midRefreshData is removed from this feed.
        super.addStableItem(list);
        list.remove(midRefreshData);
    }

    @Override
    public String getRefer() {
        // For example, subChannelId "7" gives the refer "listen_list_7" and the playlist name
        // "LISTEN_LIST7", which has no separator.
        return "listen_list_" + getSubChannelId();
    }

    @Override
    public String getPlayListName() {
        return "LISTEN_LIST" + subChannelId;
    }
}

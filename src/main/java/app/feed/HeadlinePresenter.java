/*
 * Presenter for one channel's headline feed, paging through the server list with a cursor.
 * loadHeadlines fetches 20 headlines after the cursor, or from "first", fails on any bizCode other
 * than 10000, drops items without a title or id unless their type is -9 or 20, and moves the
 * cursor to the last id kept. refresh replaces the article list when data arrives, and loadMore
 * appends to it. Both rebuild newDatas from listArticles plus inserted items and push a DiffUtil
 * diff against the previous snapshot to the adapter. The refreshing and hasMore flags drop a
 * second refresh or load-more while one is in flight.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.push.notify.NewsUtils;
import app.rx.HandlerUtils;
import app.rx.RxSchedulers;

import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class HeadlinePresenter extends DefaultFeedPresenter<FeedModel> {

    /**
     * True from the start of refresh() until its callback runs; loadHeadlines then restarts from
     * "first" and skips the duplicate-page check.
     */
    public boolean refreshing;
    /**
     * Id of the last headline kept; it stays null until a load returns at least one item.
     */
    public String cursor;
    /**
     * Cursor of the previous request, or null after a refresh; when it equals cursor, that page
     * was already requested.
     */
    public String previousCursor;
    public int articleCount;
    /**
     * Snapshot of newDatas taken before each rebuild; it is the old list given to DiffUtil.
     */
    public List<BaseData> previousData = new ArrayList<>();
    /**
     * Lowered while a load-more is in flight and raised again when it finishes.
     */
    public boolean hasMore = true;
    public String channelId;

    public HeadlinePresenter(PostListView view, String channelId) {
        super(view, new ArticleListRepository(channelId), channelId);
        this.channelId = channelId;
    }

    @SuppressLint("CheckResult")
    public final void loadHeadlines(DataCallback<List<ListArticle>> callback) {
        // Guards against requesting the same page twice: with no refresh running and a real cursor
        // (not empty or "first") unchanged since the last request, an empty list is delivered with
        // no network call. E.g. cursor "a9" with previousCursor "a9" returns []. The guard only
        // applies when a callback is given.
        if (!refreshing && TextUtils.equals(cursor, previousCursor) && !TextUtils.isEmpty(cursor)
                && !TextUtils.equals("first", cursor) && callback != null) {
            callback.onGetData(new ArrayList<ListArticle>());
            return;
        }
        // A refresh clears previousCursor, so the next load-more is not caught by the guard.
        previousCursor = refreshing ? null : cursor;
        // Start from the top ("first") when refreshing or no cursor exists yet.
        // Otherwise continue after the cursor.
        boolean pullToRefresh = refreshing || TextUtils.isEmpty(cursor);
        String lastId = pullToRefresh ? "first" : cursor;
        // Each headline is then emitted on its own to be styled and filtered, and toList gathers
        // the kept ones back into one list in their original order.
        ServiceFactory.create(ApiService.class).getHeadlineList(channelId, lastId, 20)
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(bean -> {
                    // The thrown exception turns the stream into an error, which reaches the
                    // failure branch of the subscriber below.
                    if (bean.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(bean -> Observable.fromIterable(bean.data.headlines))
                .map(HeadlinePresenter::applyShowStyle)
                .filter(bean -> {
                    // Types -9 and 20 pass without a title or id; every other item needs both.
                    if (bean.getType() == -9) {
                        return true;
                    }
                    if (bean.getType() == 20) {
                        return true;
                    }
                    return !(TextUtils.isEmpty(bean.title) || TextUtils.isEmpty(bean.id));
                })
                .toList().subscribe((t, e) -> {
                    // On error only the callback is told; the view's refreshing state is left to
                    // it.
                    if (e != null) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        return;
                    }

                    // An empty page leaves the cursor as it was, so the next call with that cursor
                    // hits the duplicate guard and gets [].
                    articleCount = t.size();
                    if (articleCount > 0) {
                        cursor = t.get(articleCount - 1).getId();
                    }
                    view.setRefreshing(false);
                    if (callback != null) {
                        callback.onGetData(t);
                    }
                });

    }

    @Override
    public void addCommonItem(List<BaseData> datas) {
        // Common items are added only once the list holds at least 20 entries, the size of one
        // requested page.
        if (datas.size() >= 20) {
            super.addCommonItem(datas);
        }
    }

    @Override
    public void addStableItem(ArrayList<BaseData> datas) {
        super.addStableItem(datas);
        // After the base class adds stable items, midRefreshData is taken out of this list again.
        datas.remove(midRefreshData);
    }

    @Override
    public String getPlayListName() {
        // The channel id suffix gives each channel its own play list name; a null id gives plain
        // "HEADLINE_LIST".
        return "HEADLINE_LIST" + (channelId == null ? "" : channelId);
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public void loadMore(final LoadStateView loadStateView) {
        // Nothing is paged until a first load has filled listArticles.
        if (!hasMore || listArticles.size() == 0) {
            return;
        }
        // hasMore is lowered before the request and raised again in both callbacks, so load-more
        // calls made during the request return at once.
        hasMore = false;
        loadStateView.showLoading();
        loadHeadlines(new DataCallback<List<ListArticle>>() {
            @Override
            public void onFailure(Throwable throwable) {
                Analytics.logEvent("news_pull_up_failure");
                hasMore = true;
                // A connection failure shows a no-internet toast and hides the spinner; any other
                // failure shows the failed state through ShowFailedRunnable, both posted to the
                // main thread.
                if (throwable instanceof ConnectException) {
                    HandlerUtils.postMain(() -> {
                        view.showToast(R.string.no_internet);
                        loadStateView.hideLoading();
                    });
                } else {
                    HandlerUtils.postMain(new ShowFailedRunnable(loadStateView));
                }
            }

            @Override
            public void onGetData(List<ListArticle> t) {
                updatePlayerPlayList(t, false);
                Analytics.logEvent("news_pull_up_success");
                hasMore = true;
                // For an empty page, more than 10 articles already shown brings the no_headlines
                // message; fewer bring a retry prompt.
                if (t.size() == 0) {
                    if (listArticles.size() > 10) {
                        loadStateView.showMessage(R.string.no_headlines);
                    } else {
                        loadStateView.showRetry();
                    }
                }

                else {
                    loadStateView.showRetry();

                    // The old snapshot is taken before newDatas is rebuilt, so DiffUtil compares
                    // the lists before and after the new page.
                    previousData.clear();
                    previousData.addAll(newDatas);

                    newDatas.clear();

                    // The page is appended, and then move, stable and common items are inserted
                    // anew, because newDatas is rebuilt from scratch each time.
                    listArticles.addAll(t);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                    addStableItem(newDatas);
                    addCommonItem(newDatas);

                    // The diff is computed here, and only dispatching it to the adapter is posted
                    // to the main thread.
                    DiffUtil.DiffResult diffResult =
                            DiffUtil.calculateDiff(new DiffCallback(previousData, newDatas));
                    HandlerUtils.postMain(() -> diffResult.dispatchUpdatesTo(adapter));
                }
            }
        });
    }

    @Override
    public void refresh() {
        // A refresh already in flight wins; this one is dropped.
        if (refreshing) {
            return;
        }
        refreshing = true;
        loadHeadlines(new DataCallback<List<ListArticle>>() {
            @Override
            public void onFailure(Throwable throwable) {
                Analytics.logEvent("news_loaded_failure");
                refreshing = false;

                // The UI reaction reaches the main thread after a hop through the daemon handler.
                // An empty list shows an error toast, a lost connection ends loading, and
                // otherwise the list state is set with zero new items.
                HandlerUtils.postDaemon(() -> HandlerUtils.postMain(() -> {
                    if (listArticles.size() == 0) {
                        view.showErrorToast(R.string.article_wrong);
                    } else if (!NewsUtils.isNetworkConnected(BaseApplication.instance)) {
                        view.onLoadComplete();
                    } else {
                        HandlerUtils.postMain(() -> view.setListState(false, 0));
                    }
                }));
            }

            @Override
            public void onGetData(List<ListArticle> t) {
                Analytics.logEvent("news_loaded_success");
                refreshing = false;
                previousData.clear();
                previousData.addAll(newDatas);

                newDatas.clear();

                // An empty result keeps the current articles; a non-empty one clears them first,
                // so listArticles ends up equal to t.
                if (t.size() > 0) {
                    listArticles.clear();
                }
                listArticles.addAll(0, t);
                newDatas.addAll(listArticles);
                // Unlike loadMore, refresh adds no move or stable items, only common items.
                addCommonItem(newDatas);

                final DiffUtil.DiffResult diffResult =
                        DiffUtil.calculateDiff(new DiffCallback(previousData, newDatas));

                if (listArticles.size() > 0) {
                    view.showProgress();
                } else {
                    view.showErrorToast(R.string.no_related_try_again);
                }
                // setListState gets the number of newly loaded headlines, 0 when the refresh
                // returned nothing.
                int count = t.size();
                view.setListState(true, count);

                diffResult.dispatchUpdatesTo(adapter);

                view.dismissLoading();

                // The play list update gets the full audio article list with true, while loadMore
                // passes only the new page with false.
                updatePlayerPlayList(getAudioArticleList(), true);
            }
        });
    }

    /**
     * Type 21 articles get showStyle 501, and all other articles are left unchanged; the same
     * object is returned either way.
     */
    public static ListArticle applyShowStyle(ListArticle article) throws Exception {
        if (article.getType() == 21) {
            article.showStyle = 501;
        }
        return article;
    }

    @Override
    public String getRefer() {
        return "headline_list";
    }
}

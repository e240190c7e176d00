/*
 * Drives one news-feed channel's RecyclerView. It fetches pages through the model and merges them
 * into listArticles, the stored feed. It then builds newDatas, the displayed list, from that feed
 * plus a headline row and a trailing placeholder, and pushes DiffUtil results to the bound
 * adapter. Every rebuild follows the same order: copy newDatas into oldDatas, rebuild newDatas,
 * diff old against new, dispatch. refreshFlag and loadingFlag keep refresh and load-more requests
 * from overlapping. The remaining methods find one item by id, change it in place and notify only
 * that adapter position, usually with a string payload.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppConfig;
import app.ads.ExposureCache;
import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.HandlerUtils;
import app.rx.PreferenceStore;
import app.event.CommentRefreshEvent;
import app.feed.item.ArticleListData;
import app.feed.item.PlaceholderData;
import app.feed.item.SpacerData;
import app.offline.OfflineCacheException;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.fragment.SubHotFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

public class DefaultFeedPresenter<T extends FeedModel> implements ArticlePresenter {

    /**
     * Source for feed pages, related-article lists, headline lists and cached articles; assigned
     * once in the constructor.
     */
    public final T model;

    /**
     * Screen this presenter drives: scrolling, toasts, progress, empty and error states, and the
     * item-count report after each refresh.
     */
    public PostListView view;

    /**
     * Null until bindAdapter runs; every diff dispatch and item notification goes through it, so
     * it must be bound before any data callback fires.
     */
    public RecyclerView.Adapter adapter;

    // 接口返回数据
    public ArrayList<BaseData> listArticles = new ArrayList<>();

    // 该数据源维护具体UI界面显示
    public ArrayList<BaseData> newDatas = new ArrayList<>();

    /**
     * Holds a snapshot of newDatas taken just before each rebuild, used only as the old side of a
     * DiffUtil comparison; it is cleared and refilled every time, so nothing in it survives
     * between updates.
     */
    public ArrayList<BaseData> oldDatas = new ArrayList<BaseData>();

    /**
     * Last page delivered to a successful refresh; stays null until the first one.
     */
    @Nullable
    public List<BaseData> refreshDatas = null;

    /**
     * One shared separator instance; addMidRefresh removes it before reinserting it, so repeated
     * refreshes move it rather than add a second copy.
     */
    public SpacerData midRefreshData = new SpacerData();
    // 头条数据
    public HeadlineBean headlineBean;

    // 是否是首次加载
    public boolean isFirst = true;

    /**
     * Channel key compared with the literals "for_you", "headline" and "local" to choose
     * reporting, cache merging, empty-state and audio play-list behaviour.
     */
    public String mChannelId = "";

    // 是否允许加载更多
    public boolean loadingFlag = true;

    /**
     * True while a refresh request is pending; refresh() returns at once while it is set, and both
     * refresh callbacks clear it.
     */
    public boolean refreshFlag = false;

    /**
     * When true, a later refresh prepends new items to the existing feed, and the first refresh
     * may append the model's cached articles after the new page.
     */
    public boolean keepCache = false;

    /**
     * Start time of the latest refresh, used for intervalTime in both the refresh success and
     * failure reports.
     */
    public long startTimeMils = 0;

    public final static String FG = "fg";
    public final static String BG = "bg";

    /**
     * Set by the host; the next successful refresh of the "local" channel drops the old feed
     * (unless the result came from the offline cache) and then clears this flag.
     */
    public boolean isLocalCityChange;

    public String NEW = "new";
    public String OLD = "old";

    @Override
    public String getRefer() {
        return "channel_list";
    }

    public DefaultFeedPresenter(@NonNull PostListView view, @NonNull T model, @NonNull String channelId) {
        this.view = view;
        mChannelId = channelId;
        this.model = model;
    }

    public void setLocalCityChange(boolean localCityChange) {
        isLocalCityChange = localCityChange;
    }

    @Override
    public void onOpenNewsDetails(ListArticle baseData) {
        AppConfig.isDisabled();
        int index = newDatas.indexOf(baseData);
        view.scrollToPosition(index);
        // Related articles are fetched only for flagged items and inserted at most once: it stops
        // when the article is not in listArticles or the item after it already has type -6, the
        // type setRelatedUnableDelete treats as an ArticleListData block.
        if (!baseData.isShowRelatedNews) {
            return;
        }
        int postIndex = this.listArticles.indexOf(baseData);
        if (postIndex == -1) return;
        if (postIndex != listArticles.size() - 1) {
            int size = this.listArticles.get(postIndex + 1).getType();
            if (size == -6) {
                return;
            }
        }
        // The callback repeats the same checks, because listArticles can change while the request
        // is pending, for example through a refresh or a second open of the same article.
        model.getRecommendArticleList(baseData.getId(), new DataCallback() {
            @Override
            public void onGetData(Object object) {
                List<ListArticle> relatedData = (List<ListArticle>) object;
                // Fewer than 3 related articles inserts nothing; more than 8 are cut to the first
                // 8, so 11 results become items 0 to 7.
                if (baseData.isShowRelatedNews && relatedData.size() >= 3) {
                    // 推荐文章列表最多8条数据
                    if (relatedData.size() > 8) {
                        relatedData = relatedData.subList(0, 8);
                    }
                    int index = listArticles.indexOf(baseData);
                    if (index == -1) {
                        return;
                    }
                    if (index != listArticles.size() - 1) {
                        if (listArticles.get(index + 1).getType() == -6) {
                            return;
                        }
                    }
                    // The related list is wrapped in one ArticleListData and placed right after
                    // the article in both listArticles and newDatas; oldDatas is refilled first,
                    // so the diff reports a single insertion.
                    ArticleListData articleListData = new ArticleListData();
                    articleListData.articles = relatedData;

                    int listArticlesIndex = listArticles.indexOf(baseData);
                    listArticles.add(listArticlesIndex + 1, articleListData);
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    int newIndex = newDatas.indexOf(baseData);
                    newDatas.add(newIndex + 1, articleListData);
                    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                    result.dispatchUpdatesTo(adapter);
                }
            }

            // A failed related-article request leaves the list unchanged.
            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Appends the next page. loadingFlag works as a lock: it is cleared before the request and set
     * back in both callbacks, so a call while loading, or before any page exists, does nothing.
     */
    @Override
    public void loadMore(LoadStateView footerView) {
        if (!loadingFlag || listArticles.size() == 0) {
            return;
        }
        loadingFlag = false;
        footerView.showLoading();

        // Start time for the intervalTime of the for_you load-more reports.
        final long loadStartMils = System.currentTimeMillis();
        final boolean isForYou = "for_you".equals(mChannelId);
        if (isForYou && isReportEnabled()) {
            Report.Builder startBuilder = new Report.Builder();
            startBuilder.action = "start_request_for_you";
            startBuilder.refer = "load_more";
            Analytics.reportOrQueue(startBuilder.build());
        }
        // getData(false, ...) is the load-more call; refresh() uses getData(true, ...).
        model.getData(false, new DataCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                Analytics.logEvent("news_pull_up_failure");
                loadingFlag = true;
                boolean offline = false;
                if (isReportEnabled() && "for_you".equals(mChannelId)) {
                    Report.Builder builder = new Report.Builder();

                    // An OfflineCacheException wraps the real error, and the report names the
                    // inner one with progress "offline". Only when reporting is on for for_you
                    // does an offline failure return here and leave the footer as it is; otherwise
                    // it reaches the footer handling below.
                    if (throwable instanceof OfflineCacheException) {
                        throwable = ((OfflineCacheException) throwable).error;
                        builder.progress = "offline";
                        offline = true;
                    }
                    builder.action = "request_for_you_failed";
                    builder.actionParam = NewsUtils.getErrorName(throwable);
                    builder.intervalTime = System.currentTimeMillis() - loadStartMils;
                    builder.channelId = NewsUtils.getNetworkType();
                    builder.refer = "load_more";
                    Analytics.reportOrQueue(builder.build());

                    if (offline) {
                        return;
                    }
                }

                // A ConnectException shows a toast and hides the footer spinner; any other error
                // turns the footer into an error message.
                if (throwable instanceof ConnectException) {
                    // 无网络连接
                    view.showToast(R.string.no_internet);
                    footerView.hideLoading();
                } else {
                    footerView.showErrorMessage(R.string.failed);
                }
            }

            @Override
            public void onGetData(Object object) {
                // The cast assumes the model delivers a List<BaseData>. isFromCache is read from
                // the first item only, so a mixed page is judged by its head.
                List<BaseData> datas = (List<BaseData>) object;
                BaseData firstData;
                boolean isFromCache = false;
                if (object != null && datas.size() > 0 && (firstData = datas.get(0)) instanceof ListArticle) {
                    isFromCache = ((ListArticle) firstData).isOffline;
                }
                // Only ListArticle items go to the player, and updatePlayerPlayList ignores them
                // unless the player's current play list carries this presenter's name.
                ArrayList<ListArticle> articles = new ArrayList<>();
                for (BaseData data : datas) {
                    if (data instanceof ListArticle) {
                        articles.add((ListArticle) data);
                    }
                }
                updatePlayerPlayList(articles, false);
                Analytics.logEvent("news_pull_up_success");
                if (isReportEnabled() && "for_you".equals(mChannelId) && !isFromCache) {
                    Analytics.logEvent("request_for_you_success");
                    Report.Builder builder = new Report.Builder();
                    builder.action = "request_for_you_success";
                    builder.intervalTime = System.currentTimeMillis() - loadStartMils;
                    builder.channelId = NewsUtils.getNetworkType();
                    builder.refer = "load_more";
                    Analytics.reportOrQueue(builder.build());
                }
                loadingFlag = true;
                // Empty-page outcomes: with more than 10 items loaded, the footer shows an end
                // message (headline wording for the headline channel); local with fewer than 10
                // shows the empty footer; otherwise showMessage(0). For example, local with
                // exactly 10 items falls through to showMessage(0).
                if (datas.size() == 0 && listArticles.size() > 10) {
                    int msgId = "headline".equals(mChannelId) ? R.string.no_headlines : R.string.no_more_info;
                    footerView.showMessage(msgId);
                } else if ("local".equals(mChannelId) && datas.size() == 0 && listArticles.size() < 10) {
                    footerView.showEmpty();
                } else if (datas.size() == 0) {
                    footerView.showMessage(0);
                } else {
                    // For a non-empty page, newDatas is rebuilt from scratch, so the headline and
                    // placeholder from the last build are dropped and then added again by
                    // addStableItem and addCommonItem instead of being duplicated.
                    footerView.showRetry();

                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    newDatas.clear();
                    listArticles.addAll(datas);
                    updateLoadedData(datas);
                    // Order matters: these hooks act on listArticles before it is copied into
                    // newDatas, while the headline and placeholder go only into newDatas and never
                    // into the stored feed.
                    preAddAdMobItem(listArticles, datas.size(), false);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                    addStableItem(newDatas);
                    addCommonItem(newDatas);
                    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                    result.dispatchUpdatesTo(adapter);
                }
            }
        });
    }

    /**
     * Reloads the first page. The headline request runs alongside it and rebuilds the list through
     * notifyDataChange when it returns, independently of this callback.
     */
    @Override
    public void refresh() {
        if (refreshFlag) {
            return;
        }
        refreshFlag = true;
        if (showHeadline()) {
            getHeadlines();
        }
        if ("for_you".equals(mChannelId) && isReportEnabled()) {
            Report.Builder startBuilder = new Report.Builder();
            startBuilder.action = "start_request_for_you";
            Analytics.reportOrQueue(startBuilder.build());
        }
        // Keyed by view.hashCode() and the channel, the same view key updateLoadedData passes to
        // addExposureIds.
        ExposureCache.getInstance().reportExposure(view.hashCode(), mChannelId);
        startTimeMils = System.currentTimeMillis();
        model.getData(true, new DataCallback() {
            @Override
            public void onGetData(Object object) {
                List<BaseData> datas = (List<BaseData>) object;
                BaseData firstData;
                boolean isFromCache = false;
                if (object != null && datas.size() > 0 && (firstData = datas.get(0)) instanceof ListArticle) {
                    isFromCache = ((ListArticle) firstData).isOffline;
                }
                if (isReportEnabled() && "for_you".equals(mChannelId) && !isFromCache) {
                    Analytics.logEvent("request_for_you_success");

                    Report.Builder builder = new Report.Builder();
                    builder.action = "request_for_you_success";
                    builder.intervalTime = System.currentTimeMillis() - startTimeMils;
                    builder.channelId = NewsUtils.getNetworkType();
                    Analytics.reportOrQueue(builder.build());
                }
                // A non-empty for_you page turns off the "network_change_update_enabled"
                // preference and empties AppConfig.preloadArticles, the list preLoad falls back on
                // when the cache is empty.
                if (datas.size() > 0 && "for_you".equals(mChannelId)) {
                    ((PreferenceStore) BaseApplication.getPreferences()).putBoolean("network_change_update_enabled", false);
                    if (AppConfig.preloadArticles.size() > 0) {
                        AppConfig.preloadArticles.clear();
                    }
                }
                refreshDatas = datas;
                refreshFlag = false;
                oldDatas.clear();
                // For local after a city change, the old items are dropped unless this result came
                // from the offline cache; the flag is reset either way.
                if (TextUtils.equals("local", mChannelId) && isLocalCityChange) {
                    if (!isFromCache) {
                        listArticles.clear();
                    }
                    isLocalCityChange = false;
                }
                updateLoadedData(refreshDatas);
                oldDatas.addAll(newDatas);
                newDatas.clear();
                // Two merge modes. On a later load with keepCache, new items are prepended and the
                // separator goes after them; listArticles is cleared first only when the view is
                // attached and the page is non-empty and live. Otherwise isFirst is cleared, a
                // non-empty live page replaces the old feed, and the new page is prepended.
                if (!isFirst && keepCache) {
                    if (view.isAttached() && datas.size() > 0) {
                        if (!isFromCache) {
                            listArticles.clear();
                        }
                        view.setRefreshing(false);
                    }
                    listArticles.addAll(0, datas);
                    addMidRefresh(datas.size());
                    preAddAdMobItem(listArticles, datas.size(), true);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                } else {
                    isFirst = false;
                    if (datas.size() > 0 && !isFromCache) {
                        listArticles.clear();

                    }
                    // Cached articles are appended when keepCache is set and either the channel is
                    // neither headline nor local, or the page is empty; for example, local with 5
                    // new items skips the cache, while local with 0 items uses it.
                    if (!("headline".equals(mChannelId)
                            || "local".equals(mChannelId)) || datas.size() == 0) {
                        if (keepCache) {
                            listArticles.addAll(model.getCachedArticles());
                        }
                    }
                    listArticles.addAll(0, datas);
                    preAddAdMobItem(listArticles, datas.size(), true);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                }
                addStableItem(newDatas);
                addCommonItem(newDatas);
                view.hideProgress();

                // The diff is computed before the empty and progress views change, but dispatched
                // only after setListStateWithFlag has been given the new count.
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));

                // hasSubContent is false in this class, so an empty feed here leads to the empty
                // state: localNewsEmpty for local, showEmptyView for any other channel.
                if (listArticles.size() <= 0 && !hasSubContent()) {
                    if ("local".equals(mChannelId)) {
                        localNewsEmpty();
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showProgress();
                }
                // The count passed to the view leaves out items of types -9, 6 and 4; for example,
                // 12 items including one type 4 and two type -9 report 9.
                int size = datas.size();
                for (BaseData baseData : datas) {
                    if (baseData.getType() == -9 || baseData.getType() == 6 || baseData.getType() == 4) {
                        size--;
                    }
                }
                view.setListStateWithFlag(true, size, isFromCache);
                result.dispatchUpdatesTo(adapter);
                view.dismissLoading();
                // The audio play list is rebuilt from the final newDatas with full replacement.
                List<ListArticle> audioArticleList = getAudioArticleList();
                updatePlayerPlayList(audioArticleList, true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                refreshFlag = false;
                Analytics.logEvent("news_loaded_failure");
                boolean offline = false;
                if (isReportEnabled() && "for_you".equals(mChannelId)) {
                    Report.Builder builder = new Report.Builder();
                    // trueThrowable carries the wrapped error into the report, while the original
                    // throwable still drives the screen branches below.
                    Throwable trueThrowable = throwable;
                    if (throwable instanceof OfflineCacheException) {
                        trueThrowable = ((OfflineCacheException) throwable).error;
                        builder.progress = "offline";
                        offline = true;
                    }
                    builder.action = "request_for_you_failed";
                    builder.actionParam = NewsUtils.getErrorName(trueThrowable);
                    builder.intervalTime = System.currentTimeMillis() - startTimeMils;
                    builder.channelId = NewsUtils.getNetworkType();
                    Analytics.reportOrQueue(builder.build());
                    if (offline) {
                        return;
                    }
                }
                // The cache is read only to decide whether anything could be shown; hasSubContent
                // then short-circuits all of the screen handling.
                final List<ListArticle> cacheArticles = model.getCachedArticles();

                if (hasSubContent()) {
                    return;
                }

                // With nothing cached and nothing displayed, the list state is set to 0 items;
                // network and timeout errors then hide the empty view and other errors call
                // notifyDataChange2. When content exists, network errors keep the list and finish
                // loading, and other errors show the network-error view.
                if (cacheArticles.size() == 0 && newDatas.size() == 0) {
                    view.setListState(false, 0);
                    if (NewsUtils.isNetworkError(throwable) || throwable instanceof SocketTimeoutException) {
                        // 网络问题
                        view.hideEmptyView();
                    } else {
                        view.notifyDataChange2();
                    }
                } else if (NewsUtils.isNetworkError(throwable) || throwable instanceof SocketTimeoutException) {
                    view.showProgress();
                    view.onLoadComplete();
                } else {
                    view.showNetworkError();
                }
            }
        });
    }

    // 预加载本地缓存的延迟时间
    public long mEmptyPreLoadDelayMils;

    /**
     * Shows cached articles before the first refresh returns: the cache is read on a background
     * handler and the list is applied on the main thread after mEmptyPreLoadDelayMils. Resetting
     * isFirst makes the next refresh take the replacing branch, not the prepending one.
     */
    @Override
    public void preLoad() {
        isFirst = true;

        if ("for_you".equals(mChannelId)) {
            requestCount = 0;
        }
        HandlerUtils.postDaemon(() -> {
            final List<ListArticle> cachedArticles = model.getCachedArticles();
            // For for_you with an empty cache, the app-wide preload list is used, with a delay of
            // 2000 ms when online and 0 offline. The delay keeps its previous value, 0 on a new
            // presenter, when the preload list is null or the cache is not empty.
            if ("for_you".equals(mChannelId) && cachedArticles.size() == 0) {
                List<ListArticle> preloadArticles = AppConfig.getPreloadArticles();
                if (preloadArticles != null) {
                    cachedArticles.addAll(preloadArticles);
                    if (NewsUtils.isNetworkConnected(BaseApplication.getContext())) {
                        mEmptyPreLoadDelayMils = 2000;
                    } else {
                        mEmptyPreLoadDelayMils = 0;
                    }
                }
            }
            HandlerUtils.postMainDelayed(() -> {
                // The cached list is applied only while nothing has been loaded, so a refresh that
                // finished during the delay is not overwritten. No headline row is added at this
                // stage, only the placeholder.
                if (cachedArticles.size() != 0 && listArticles.size() == 0) {
                    view.showProgress();
                    listArticles.clear();
                    listArticles.addAll(cachedArticles);
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    newDatas.clear();

                    newDatas.addAll(cachedArticles);
                    addCommonItem(newDatas);
                    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                    result.dispatchUpdatesTo(adapter);
                }
            }, mEmptyPreLoadDelayMils);
        });
    }

    @Override
    public void midRefresh() {
        view.onDataReady();
    }

    @Override
    public void bindAdapter(RecyclerView.Adapter<BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    /**
     * newDatas is exactly what the adapter shows; these position lookups and every notification
     * index in this class refer to it.
     */
    @Override
    public int getItemCount() {
        return newDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return newDatas.get(position).getType();
    }

    @Override
    public BaseData getData(int position) {
        return newDatas.get(position);
    }

    /**
     * True for every channel except headline. updatePlayerPlayList and getAudioArticleList both
     * return early when it is true, so only the headline channel feeds the audio player from this
     * class.
     */
    @Override
    public boolean isFeedAudioList() {
        return !TextUtils.equals(mChannelId, "headline");
    }

    /**
     * Builds the play-list key: "FEED_LIST_PREFIX" plus the channel id, such as
     * "FEED_LIST_PREFIXlocal"; for headline the prefix is the id itself, giving
     * "headlineheadline".
     */
    @Override
    public String getPlayListName() {
        String mName = "FEED_LIST_PREFIX";
        if (TextUtils.equals("headline", mChannelId)) {
            mName = mChannelId;
        }
        return new StringBuilder(mName)
                .append(mChannelId)
                .toString();
    }

    /**
     * Marks the first matching unshared article as shared and bumps shareNum once; an already
     * shared article is skipped, so repeated calls don't count twice. "share" is passed as the
     * notifyItemChanged payload.
     */
    @Override
    public void updateShare(String articleId) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                //是否分享
                if (TextUtils.equals(articleId, listArticle.id) && !listArticle.isShare) {
                    listArticle.isShare = true;
                    listArticle.shareNum++;
                    adapter.notifyItemChanged(index, "share");
                    return;
                }
            }
        }
    }

    /**
     * Increments repostNum of the first matching article that is not marked as shared, then
     * notifies that row with the "repost" payload.
     */
    @Override
    public void updateRepost(String articleId) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                //是否分享
                if (TextUtils.equals(articleId, listArticle.id) && !listArticle.isShare) {
                    listArticle.repostNum++;
                    adapter.notifyItemChanged(index, "repost");
                    return;
                }
            }
        }
    }

    /**
     * likeNum moves only when the stored flag differs from the new state. For example, like "0"
     * with isLike true gives +1, and like "1" with isLike true gives no change. When liking, any
     * stored value other than "1" counts as not liked.
     */
    public void articleUpdateLike(String articleId, boolean isLike) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(articleId, listArticle.id)) {
                    //是否喜欢
                    if (isLike) {
                        if (!"1".equals(listArticle.like)) {
                            listArticle.likeNum++;
                        }
                    } else {
                        if (!"0".equals(listArticle.like)) {
                            listArticle.likeNum--;
                        }
                    }
                    listArticle.like = isLike ? "1" : "0";
                    adapter.notifyItemChanged(index, "like");
                    return;
                }
            }
        }
    }

    /**
     * Matches on topicId and changes likeNum without checking the stored flag, unlike
     * articleUpdateLike; only the first match is updated.
     */
    @Override
    public void articleUpdateLikeTopicId(String topicId, boolean isLike) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(topicId, listArticle.topicId)) {
                    //是否喜欢
                    if (isLike) {
                        listArticle.likeNum++;
                    } else {
                        listArticle.likeNum--;
                    }
                    listArticle.like = isLike ? "1" : "0";
                    adapter.notifyItemChanged(index, "like");
                    return;
                }
            }
        }
    }

    /**
     * Same effect as updateShare, including the isShare guard that keeps one article from being
     * counted twice.
     */
    public void articleUpdateShare(String articleId) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                //是否分享
                if (TextUtils.equals(articleId, listArticle.id) && !listArticle.isShare) {
                    listArticle.shareNum++;
                    listArticle.isShare = true;
                    adapter.notifyItemChanged(index, "share");
                    return;
                }
            }
        }
    }

    /**
     * index counts every item passed before the match; when nothing matches, the loop ends with
     * index equal to newDatas.size(), and the bounds check skips the notification.
     */
    @SuppressLint("CheckResult")
    @Override
    public void updateCommentNum(String topicId, final int commentNum) {
        int index = 0;
        for (BaseData baseData : newDatas) {
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(topicId, listArticle.topicId)) {
                    listArticle.commentNum = commentNum;
                    break;
                }
            }
            index++;
        }
        if (index < newDatas.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * commentTime filters out an event already applied: only a new time changes the count, and a
     * delete never takes it below 0. The row is notified either way.
     */
    @Override
    public void updateCommentNumTopicId(CommentRefreshEvent event) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(event.topicId, listArticle.topicId)) {
                    if (event.commentTime != listArticle.commentTime) {
                        if (event.isDelete) {
                            if (listArticle.commentNum > 0) listArticle.commentNum--;
                        } else {
                            listArticle.commentNum++;
                        }
                        listArticle.commentTime = event.commentTime;

                    }
                    adapter.notifyItemChanged(index, "comment");
                    return;
                }
            }
        }
    }

    /**
     * Removes the article, plus a type -6 item directly after it, from both lists, then diffs.
     * Observable.create with no scheduler runs the body and the subscriber synchronously on the
     * calling thread, and errors go to IgnoreErrorConsumer.
     */
    @SuppressLint("CheckResult")
    @Override
    public void deleteItem(final String articleId) {
        Observable.create(it -> {
            oldDatas.clear();
            oldDatas.addAll(newDatas);

            Iterator<BaseData> iterator = listArticles.iterator();
            while (iterator.hasNext()) {
                BaseData baseData = iterator.next();
                if (TextUtils.equals(baseData.getId(), articleId)) {
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    iterator.remove();
                    newDatas.remove(baseData);
                    // An ArrayList iterator may call next() after remove(); this reads the item
                    // that followed the deleted one, which is then removed from newDatas by value,
                    // not by position.
                    if (iterator.hasNext()) {
                        baseData = iterator.next();
                        if (baseData.getType() == -6) {
                            iterator.remove();
                            newDatas.remove(baseData);
                        }
                    }
                    break;
                }
            }
            it.onNext(1);
            it.onComplete();
        }).subscribe((next) -> {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
            result.dispatchUpdatesTo(adapter);

        }, IgnoreErrorConsumer.INSTANCE);

    }

    /**
     * voteVO is read only after the type 6000 check passes. Status 3 removes the item from both
     * lists and notifies a removal at its position; any other status sends the VoteData as the
     * payload.
     */
    @Override
    public void updateVote(VoteData vote) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle && ((ListArticle) baseData).getType() == 6000 && TextUtils.equals(((ListArticle) baseData).voteVO.getId(), vote.getId())) {
                // 投票
                if (vote.getStatus() == 3) {
                    listArticles.remove(baseData);
                    newDatas.remove(baseData);
                    adapter.notifyItemRemoved(index);
                } else {
                    adapter.notifyItemChanged(index, vote);
                }
                return;
            }
        }
    }

    /**
     * Scans the stored feed for type -9 items and casts them to ListArticle. The adapter position
     * is looked up in newDatas, because the headline row shifts displayed positions. A match that
     * already has the requested state ends the method with no notification.
     */
    @Override
    public void allNotifyMatchSubscribed(boolean isSubscribed, String matchId) {

        Iterator<BaseData> iterator = listArticles.iterator();

        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (-9 != baseData.getType()) {
                continue;
            }
            ListArticle listArticle = (ListArticle) baseData;
            final Match match = listArticle.footballMatch;
            if (match != null && TextUtils.equals(match.getMatchId(), matchId)) {
                if (match.isSubscribe() == isSubscribed) {
                    return;
                }
                match.setSubscribe(isSubscribed);
                adapter.notifyItemChanged(newDatas.indexOf(listArticle));
                break;
            }
        }
    }

    @Override
    public void setClicked(String articleId, boolean tag) {

    }

    @Override
    public void setRelatedUnableDelete() {
        Iterator<BaseData> iterator = listArticles.iterator();

        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData.getType() == -6) {
                ArticleListData listArticle = (ArticleListData) baseData;
            }
        }
    }

    @Override
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Looks up the video inside a type 4 item's videos list, counts a view, marks it played, and
     * notifies the containing row (position from newDatas) with the "update" payload.
     */
    @Override
    public void lannetroUpdateViewNum(String vId) {
        Iterator<BaseData> iterator = listArticles.iterator();
        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData.getType() == 4 && baseData instanceof ListArticle) {
                List<ListVideo> lannetroArticles = ((ListArticle) baseData).videos;
                if (lannetroArticles == null) {
                    continue;
                }

                for (ListVideo lannetroData : lannetroArticles) {
                    if (TextUtils.equals(vId, lannetroData.id)) {
                        lannetroData.viewNum++;
                        lannetroData.isPlayed = true;
                        adapter.notifyItemChanged(newDatas.indexOf(baseData), "update");
                        return;
                    }
                }
            }
        }

    }

    /**
     * Counts a share once per video and returns on the first id match whether or not anything
     * changed; no adapter notification is sent.
     */
    @Override
    public void lannetroUpdateShare(String vId, int shareNum) {
        Iterator<BaseData> iterator = listArticles.iterator();
        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData.getType() == 4 && baseData instanceof ListArticle) {
                List<ListVideo> lannetroArticles = ((ListArticle) baseData).videos;
                if (lannetroArticles == null) {
                    continue;
                }

                for (ListVideo lannetroData : lannetroArticles) {
                    if (!TextUtils.equals(vId, lannetroData.id)) {
                        continue;
                    }
                    if (lannetroData.isShare) {
                        return;
                    }
                    lannetroData.shareNum++;
                    lannetroData.isShare = true;
                    return;
                }
            }
        }
    }

    /**
     * Iterates newDatas directly, so index is already the adapter position; likeNum changes by one
     * in the requested direction without checking any stored like flag.
     */
    @Override
    public void lannetroUpdateLike(String vId, boolean like) {
        int index = 0;
        Iterator<BaseData> iterator = newDatas.iterator();
        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData.getType() == 4) {
                List<ListVideo> lannetroArticles = ((ListArticle) baseData).videos;
                if (lannetroArticles != null) {
                    for (ListVideo lannetroData : lannetroArticles) {
                        if (!TextUtils.equals(vId, lannetroData.id)) {
                            continue;
                        }
                        if (like) {
                            lannetroData.likeNum++;
                        } else {
                            lannetroData.likeNum--;
                        }
                        adapter.notifyItemChanged(index, "update");
                        return;
                    }
                }
            }
            index++;
        }
    }

    /**
     * Sets the comment count on the first matching video without notifying the adapter, so the row
     * shows it only when it is next bound.
     */
    @Override
    public void lannetroUpdateCommnet(String vId, int commentNum) {
        Iterator<BaseData> iterator = listArticles.iterator();
        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData.getType() != 4 || !(baseData instanceof ListArticle)) {
                continue;
            }

            List<ListVideo> lannetroArticles = ((ListArticle) baseData).videos;
            if (lannetroArticles == null) {
                continue;
            }
            for (ListVideo lannetroData : lannetroArticles) {
                if (TextUtils.equals(vId, lannetroData.id)) {
                    lannetroData.commentNum = commentNum;
                    return;
                }
            }
        }

    }

    /**
     * Sets isAudioPlaying on the playing and paused articles, looking inside HeadlineBean and
     * ArticleListData rows as well, and notifies each affected row. The loop never stops early
     * because the two ids can sit in different rows, and a composite row holding both is notified
     * twice.
     */
    @Override
    public void notifyPlayerChanged(String playingId, String pausedId) {

        int position = 0;
        Iterator<BaseData> iterator = newDatas.iterator();
        while (iterator.hasNext()) {
            BaseData baseData = iterator.next();
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(listArticle.id, playingId)) {
                    listArticle.isAudioPlaying = true;
                    notifyItemChanged(position);
                } else if (TextUtils.equals(listArticle.id, pausedId)) {
                    listArticle.isAudioPlaying = false;
                    notifyItemChanged(position);
                }
            } else if (baseData instanceof HeadlineBean) {
                List<ListArticle> articleList = ((HeadlineBean) baseData).headlines;
                if (articleList != null) {
                    for (ListArticle listArticle : articleList) {
                        if (TextUtils.equals(listArticle.id, playingId)) {
                            listArticle.isAudioPlaying = true;
                            notifyItemChanged(position);
                        } else if (TextUtils.equals(listArticle.id, pausedId)) {
                            listArticle.isAudioPlaying = false;
                            notifyItemChanged(position);
                        }
                    }
                }
            } else if (baseData instanceof ArticleListData) {
                List<ListArticle> articleList = ((ArticleListData) baseData).articles;
                if (articleList != null) {
                    for (ListArticle listArticle : articleList) {
                        if (TextUtils.equals(listArticle.id, playingId)) {
                            listArticle.isAudioPlaying = true;
                            notifyItemChanged(position);
                        } else if (TextUtils.equals(listArticle.id, pausedId)) {
                            listArticle.isAudioPlaying = false;
                            notifyItemChanged(position);
                        }
                    }
                }
            }
            position++;

        }
    }

    /**
     * The caller's position is used as given, while the item is removed from both lists by value.
     */
    @Override
    public void notifyItemRemoved(int position, BaseData baseData) {
        listArticles.remove(baseData);
        newDatas.remove(baseData);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Does not stop at the first match: every displayed article by that author is updated and
     * notified with the "follow" payload.
     */
    @Override
    public void notifyAuthorFollow(String authorId, boolean hasFollowed) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                ArticleSource publisher = listArticle.publisher;
                if (publisher != null
                        && TextUtils.equals(publisher.authorId, authorId)) {
                    listArticle.publisher.isFollow = hasFollowed;
                    adapter.notifyItemChanged(index, "follow");
                }
            }
        }
    }

    /**
     * Null input or an empty id is ignored. Each type -24 row is scanned; the inner break stops at
     * the first matching tribe in that row, but the outer loop goes on, so several rows can be
     * updated.
     */
    @Override
    public void updateTribeJoin(TribeInfo joinInfo) {
        if (joinInfo == null || TextUtils.isEmpty(joinInfo.id)) {
            return;
        }
        for (int index = 0; index < newDatas.size(); index++) {
            final BaseData baseData = newDatas.get(index);
            if (baseData.getType() == -24 && baseData instanceof ListArticle) {
                final List<TribeInfo> tribeVOS = ((ListArticle) baseData).tribeVOS;
                if (tribeVOS == null) {
                    continue;
                }
                for (TribeInfo tribeInfo : tribeVOS) {
                    if (TextUtils.equals(joinInfo.id, tribeInfo.id)) {
                        tribeInfo.isJoined = joinInfo.isJoined;
                        adapter.notifyItemChanged(index, tribeInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies to ListArticle rows of type 5 or -5; every such row is checked, and at most one
     * label in each is updated and notified.
     */
    @Override
    public void notifyFollowRecommendList(FollowLabelData data) {
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = ((ListArticle) baseData);

                if (listArticle.getType() != 5 && listArticle.getType() != -5) {
                    continue;
                }

                FollowRecommendListData followRecommendListData = listArticle.recommendListData;
                if (followRecommendListData != null && followRecommendListData.getFollowLabelData() != null) {
                    List<FollowLabelData> labellist = followRecommendListData.getFollowLabelData();
                    for (FollowLabelData followLabelData : labellist) {
                        if (TextUtils.equals(data.id, followLabelData.id)) {
                            followLabelData.setFollowed(data.isFollowed());
                            adapter.notifyItemChanged(index, followLabelData);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a SubHotFragment view records exposure ids, under the same view-hash key that refresh()
     * passes to reportExposure; for any other view this does nothing.
     */
    @UiThread
    public void updateLoadedData(List<BaseData> refreshDatas) {
        if (view instanceof SubHotFragment) {
            ExposureCache.getInstance().addExposureIds(view.hashCode(), refreshDatas);
        }
    }

    /**
     * False here. When it returns true, refresh treats an empty feed as having content, and a
     * failed refresh leaves the screen untouched.
     */
    public boolean hasSubContent() {
        return false;
    }

    /**
     * The first call asks for 5 headlines and later calls for 20. showStyle is -11 for the first
     * stored set and -13 once one exists. An empty result clears headlineBean, so addStableItem
     * omits the row and the next call starts again at 5 and -11.
     */
    private void getHeadlines() {
        int pageSize = headlineBean == null ? 5 : 20;
        model.getHeadlineList("first", pageSize, mChannelId, new DataCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onGetData(Object object) {
                HeadlineBean headlineBeans = (HeadlineBean) object;
                List<ListArticle> headlineList = headlineBeans.headlines;
                if (headlineList != null && headlineList.size() > 0) {
                    int type = headlineBean == null ? -11 : -13;
                    headlineBean = headlineBeans;
                    headlineBean.showStyle = type;
                    notifyDataChange();
                    view.dismissLoading();
                } else {
                    headlineBean = null;
                    notifyDataChange();
                    view.dismissLoading();
                }
            }
        });
    }

    /**
     * Used by notifyPlayerChanged; the index is a position in newDatas.
     */
    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    /**
     * Rebuilds newDatas from listArticles with the same decoration order as refresh and loadMore,
     * minus preAddAdMobItem, and diffs it against the previous build.
     */
    public void notifyDataChange() {
        oldDatas.clear();
        oldDatas.addAll(newDatas);
        newDatas.clear();
        addMoveItem(listArticles);
        newDatas.addAll(listArticles);
        addStableItem(newDatas);
        addCommonItem(newDatas);
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
        result.dispatchUpdatesTo(adapter);
    }

    /**
     * Stays at Integer.MAX_VALUE except for for_you, where preLoad sets it to 0.
     */
    public int requestCount = Integer.MAX_VALUE;

    /**
     * Empty in this class; refresh and loadMore call it on listArticles after the new page is
     * merged, passing the page size and whether the call came from a refresh.
     */
    public void preAddAdMobItem(List<BaseData> listArticles, int size, boolean isRefresh) {

    }

    /**
     * Empty here; it runs on listArticles before that list is copied into newDatas, so anything it
     * inserts becomes part of the stored feed.
     */
    public void addMoveItem(ArrayList<BaseData> newDatas) {

    }

    /**
     * Empty here; refresh calls it for the local channel when the result leaves nothing to show.
     */
    public void localNewsEmpty() {

    }

    /**
     * Moves the separator to just after the newly prepended page: it is removed first, then put
     * back at index datasSize only if more than 10 items remain. For example, 6 new items in a
     * 30-item list put it at index 6; an empty page leaves it where it was.
     */
    public void addMidRefresh(int datasSize) {
        if (datasSize == 0) {
            return;
        }
        listArticles.remove(midRefreshData);
        if (listArticles.size() > 10) {
            listArticles.add(datasSize, midRefreshData);
        }
    }

    /**
     * The headline goes only into the displayed list, at position 0, never into listArticles,
     * which is why positions in the two lists differ by one when it is shown.
     */
    public void addStableItem(ArrayList<BaseData> datas) {
        // 头条
        if (showHeadline() && headlineBean != null) {
            datas.add(0, headlineBean);
        }
    }

    /**
     * A PlaceholderData is appended only when load-more is enabled and more than 4 items are
     * displayed, and never directly after another; for example, 4 items get none and 5 get one.
     */
    public void addCommonItem(List<BaseData> datas) {

        if (!isLoadMoreEnable()) {
            return;
        }
        // 列表末尾增加占位项
        if (datas.size() > 4) {
            if (!(datas.get(datas.size() - 1) instanceof PlaceholderData)) {
                datas.add(new PlaceholderData());
            }
        }
    }

    /**
     * Constant in this class; it gates the trailing placeholder added by addCommonItem.
     */
    public boolean isLoadMoreEnable() {
        return true;
    }

    /**
     * Constant in this class; it gates both the headline request in refresh and the headline row
     * in addStableItem.
     */
    public boolean showHeadline() {
        return true;
    }

    /**
     * Reads the Firebase Remote Config boolean "rfu_old_remote_config" on every call; every
     * for_you report in this class depends on it.
     */
    public boolean isReportEnabled() {
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("rfu_old_remote_config");
    }

    /**
     * Passes audio items to the shared player only if the player exists, the list is non-empty,
     * the player's current play list has this presenter's name, and isFeedAudioList is false. A
     * refresh replaces the whole list with every displayed audio item; a load-more passes only the
     * new page's audio items, with allReplace false.
     */
    public void updatePlayerPlayList(List<ListArticle> audioArticleList, boolean allReplace) {
        final PlaybackController player = AudioPlayerManager.getInstance().player;
        if (player == null
                || audioArticleList == null
                || audioArticleList.isEmpty()) {
            return;
        }
        if (!TextUtils.equals(getPlayListName(), player.getPlayListName())) {
            return;
        }
        if (isFeedAudioList()) {
            return;
        }
        if (audioArticleList.size() > 0) {
            List<ListArticle> articleList = new ArrayList<>();
            if (allReplace) {
                // 只刷新才需要全部替换
                articleList.addAll(getAudioArticleList());
            } else {
                for (ListArticle listArticle : audioArticleList) {
                    if (listArticle.isAudio) {
                        articleList.add(listArticle);
                    }
                }
            }
            player.setPlayListWithAutoPlay(getPlayListName(), articleList, allReplace);
        }
    }

    /**
     * Empty for every channel except headline; otherwise holds each displayed ListArticle with
     * isAudio, in display order. Articles inside HeadlineBean or ArticleListData rows are not
     * included.
     */
    @Override
    public List<ListArticle> getAudioArticleList() {
        List<ListArticle> articleList = new ArrayList<>();
        if (isFeedAudioList()) {
            return articleList;
        }
        for (BaseData baseData : newDatas) {
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (listArticle.isAudio) {
                    articleList.add(listArticle);
                }
            }
        }
        return articleList;
    }

    /**
     * Returns the displayed list itself, not a copy.
     */
    public List<BaseData> getDatas() {
        return newDatas;
    }
}

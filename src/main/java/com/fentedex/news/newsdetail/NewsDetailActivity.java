/*
 * Shows one news article in one of two modes: a reader mode and an original mode. In reader mode a
 * template web view renders the body, and a RecyclerView lists header, source, special-coverage,
 * article, recommendation and comment rows. In original mode a second web view loads the source
 * page, with a horizontal strip of related news. onCreate reads the intent, builds the views and
 * RxBus subscriptions, and ends in parseIntent and updateReadMode; in reader mode with no article
 * yet, that calls prepareContent, which finds the article and hands it to bindArticle. bindArticle
 * fills the title panel, picks the mode and starts three network requests; refreshDetailList later
 * rebuilds the list from the pieces those requests fill. An audio panel passes the article, or a
 * fetched feed list, to the shared player; a latch holds the list until the player has connected.
 */
package com.fentedex.news.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.ads.AppConfig;
import app.analytics.Analytics;
import app.base.BaseApplication;
import app.chat.db.OfflineArticleDao;
import app.chat.db.OfflineArticleDaoImpl;
import app.country.CountryManager;
import app.event.CommentLikeEvent;
import app.event.CommentRefreshEvent;
import app.event.FeedState;
import app.feed.DataCallback;
import app.helper.AppUtils;
import app.jsbridge.JsBridgeCallbacks;
import app.jsbridge.JsBridgeOptions;
import app.jsbridge.NewsTemplateHandler;
import app.jsbridge.WebModeJsHandler;
import app.newsdetail.callback.ArticleCallback;
import app.newsdetail.callback.ArticleItem;
import app.newsdetail.callback.ArticleListCallback;
import app.newsdetail.callback.BackClickListener;
import app.newsdetail.callback.CommentBottomCallback;
import app.newsdetail.callback.CommentListCallback;
import app.newsdetail.callback.FontPanel;
import app.newsdetail.callback.FontSettings;
import app.newsdetail.callback.HeaderScrollCallback;
import app.newsdetail.callback.ListArticleCallback;
import app.newsdetail.callback.MatchPostCallback;
import app.newsdetail.callback.MatchPostItem;
import app.newsdetail.callback.NewsDetailItem;
import app.newsdetail.callback.PanelCallback;
import app.newsdetail.callback.ProgressChromeClient;
import app.newsdetail.callback.RecommendCallback;
import app.newsdetail.callback.WebViewCallback;
import app.news.detail.comments.OriginalCommentsDefault;
import app.news.detail.scroll.FollowButtonListener;
import app.news.detail.scroll.NewsWebViewListener;
import app.player.model.DurationEvent;
import app.player.model.NamedPair;
import app.player.model.PlaybackController;
import app.player.model.ProgressEvent;
import app.player.service.AudioPlayerManager;
import app.player.service.PlayListCache;
import app.player.service.PlayerExecutors;
import app.plugin.config.ReaderPrefs;
import app.push.notify.NewsUtils;
import app.push.notify.PushCache;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.network.ServiceFactory;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.base.BaseWebView;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.news.newsdetail.original.OriginalRelatedNewsAdapter;
import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.fentedex.news.newsdetail.view.HeaderViewPager;
import com.fentedex.news.newsdetail.view.NewsWebView;
import com.fentedex.news.newsdetail.view.TitleAuthorPanel;
import com.fentedex.news.swipeback.BaseSwipeBackActivity;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.DotIndicatorView;
import com.fentedex.news.widget.HeaderImageView;
import com.fentedex.news.widget.LoadingView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.netease.plugin.webcontainer.service.WebViewWrapperService;
import com.netease.plugin.webcontainer.utils.Tools;
import com.transsnet.news.more.gh.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

import io.reactivex.Observable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Article detail screen with a reader mode (template web view and detail list)
 * and an original mode (the article's source page).
 */
public class NewsDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        FontPanel.FontChangeListener,
        JsBridgeCallbacks.Callback {
    /**
     * When set, refreshDetailList scrolls to the comment area once all pending requests finish,
     * and onCreate opens the comment page directly for an original-mode intent article.
     */
    public boolean isFromBigPictureComment;
    /**
     * True when the intent extra start_push_from_message is set; it selects the push layout,
     * forces reader mode in bindArticle and adds the push entry and exit animations.
     */
    public boolean isPushMode;
    public boolean isLocal;
    public boolean isAudioArticle;
    public boolean isNewPushMode;
    public boolean isFullScreen;
    /**
     * Set by the read-mode toggle to the newly chosen mode; if it is true when bindArticle runs,
     * it overrides the mode chosen there with reader mode and is then cleared.
     */
    public boolean pendingReadMode;
    public String topicId;
    /**
     * Created as a fresh zero counter by each loadArticleDetail that also starts the accompany
     * request, and set to null when only the main detail request is sent.
     */
    public AtomicInteger loadCounter;
    public String channelId;
    /**
     * Kept so that a new load or onDestroy can cancel the request still in flight;
     * accompanyDetailCall below is handled the same way.
     */
    public Call<BaseResponse<ListArticle>> articleDetailCall;
    public String playListName;
    public Call<BaseResponse<ListArticle>> accompanyDetailCall;
    /**
     * Created lazily by whichever of onCreate, prepareContent or bindArticle needs it first; every
     * subscription is added here so that onDestroy can dispose all of them at once.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public ListArticle article;
    /**
     * One-count latch created by fetchAudioList; its worker thread waits on it, and
     * handlePlayerReady counts it down once the player has connected.
     */
    public CountDownLatch audioLatch;
    /**
     * Number of outstanding list requests; bindArticle sets it to 3 (recommend, hot comments, all
     * comments), and refreshDetailList does its scroll step only once it is back to 0.
     */
    public int pendingCount;
    /**
     * Read by refreshDetailList only: when it is 0 in the big-picture comment case, the comment
     * input is hidden as well as scrolled to.
     */
    public int pageIndex;
    public NewsDetailItem headerItem;
    public ListArticle intentArticle;
    public String originalUrl;
    public OriginalRelatedNewsAdapter relatedAdapter;
    public HeaderViewPager headerPager;
    public LoadingView loadingView;
    public FrameLayout videoContainer;
    public View contentContainer;
    public ViewStub listenPlayStub;
    public View listenDetailView;
    public ImageView listenPlayButton;
    public View listenDownloadContainer;
    public TextView listenSizeView;
    public TextView listenDurationView;
    public View listenLoadingContainer;
    public TitleAuthorPanel titleAuthorPanel;
    public View readModeContainer;
    public View originalRelatedContainer;
    public RecyclerView relatedRecycler;
    public DotIndicatorView dotIndicator;
    public FrameLayout webModeContainer;
    public ProgressBar webModeProgressBar;
    /**
     * Detail rows kept between rebuilds; refreshDetailList re-adds these four single items
     * (header, source, article, special) before the recommendation and comment lists.
     */
    public NewsDetailItem<String> sourceItem;
    public View webModeView;
    public NewsDetailItem<ArticleItem> articleItem;
    public View relatedShadow;
    public View bottomContainer;
    public TextView listenNumText;
    public View listenNumIcon;
    public NewsWebView newsWebView;
    public BaseWebView webModeWebView;
    public Call<BaseResponse<List<ListArticle>>> recommendCall;
    public RecyclerView detailRecycler;
    public NewsDetailItem<ListArticle> specialItem;
    public NewsDetailAdapter detailAdapter;
    public AudioPlayerView audioPlayerView;
    /**
     * Built by bindArticle from the article; it is exposed to the template page through the "news"
     * JavaScript interface and handed to the font panel.
     */
    public FontSettings newsContentData;
    public TextView readModeText;
    public String newsId;
    /**
     * Created on the first font-button tap in reader mode and then reused for every later tap.
     */
    public PopupWindow fontPopup;
    /**
     * True when the intent article is flagged offline or the key_offline_mode extra is set; it
     * hides the comment bar, the more button and the read-mode container, and skips the network
     * requests.
     */
    public boolean isOfflineMode;
    public ImageView fontButton;
    /**
     * Current display mode: true shows the template web view and detail list, false shows the
     * source page in webModeWebView.
     */
    public boolean isReaderMode;
    public ImageView moreButton;
    /**
     * Set by playAudio when the player's list must be replaced; handlePlayerReady then loads
     * either the single article or playList and clears the flag.
     */
    public boolean pendingAudioPlay;
    public CommentBottomView commentBottomView;

    /**
     * Items of the detail list; the item type decides the row layout and the sort order.
     */
    public List<NewsDetailItem> detailItems = new ArrayList<>();
    /**
     * Retrofit service built once per activity; bindArticle builds a second instance for the
     * recommend call.
     */
    public ApiService apiService = ServiceFactory.create(ApiService.class);
    /**
     * Recommendation rows and the two comment lists are filled from outside this file's methods
     * and merged into detailItems by refreshDetailList; onNewIntent clears all three.
     */
    public List<NewsDetailItem<ListArticle>> recommendItemsList = new ArrayList<>();
    public List<NewsDetailItem<Comment>> hotComments = new ArrayList<>();
    public List<NewsDetailItem<Comment>> allComments = new ArrayList<>();
    /**
     * Working copy of the cached playlist stored under playListName; an empty list here makes
     * playAudio fetch the feed's audio list instead.
     */
    public List<ListArticle> playList = new ArrayList<>();
    /**
     * Related articles for original mode; when it is non-empty, loadRecommend shows it without a
     * new request.
     */
    public List<ListArticle> cachedRecommends = new ArrayList<>();
    /**
     * Starts at -1 so that an onPause without an earlier onResume sends no dwell-time report.
     */
    public long lastResumeTime = -1L;
    public LinearLayoutManager relatedLayoutManager = new LinearLayoutManager(this);
    /**
     * Count of recommendation rows already reported, and the time of the last scan; together they
     * let reportVisibleRecommend skip repeated scans.
     */
    public int reportedCount = 0;
    public long lastReportTime = 0L;
    /**
     * System UI flags saved by onShowCustomView before going immersive, and restored by
     * exitFullScreen.
     */
    public int savedSystemUiVisibility = 0;

    /**
     * Rebuilds detailItems from the single items and the three lists, then dispatches only the
     * differences to the adapter. Because the list is rebuilt whole, the order does not depend on
     * which request returned first.
     */
    public static void refreshDetailList(NewsDetailActivity activity) {
        // The old contents are copied before clear() because DiffUtil needs the previous list to
        // compare against, and clear() empties the same list object the adapter holds.
        List<NewsDetailItem> oldData = new ArrayList<>(activity.detailItems);
        activity.detailItems.clear();
        if (activity.headerItem != null) {
            activity.detailItems.add(activity.headerItem);
        }
        if (activity.sourceItem != null) {
            activity.detailItems.add(activity.sourceItem);
        }
        if (activity.articleItem != null) {
            activity.detailItems.add(activity.articleItem);
        }
        if (activity.specialItem != null) {
            activity.detailItems.add(activity.specialItem);
        }

        activity.detailItems.addAll(activity.recommendItemsList);
        activity.detailItems.addAll(activity.hotComments);
        activity.detailItems.addAll(activity.allComments);

        int hotCommentsCount = activity.hotComments.size();
        // With no hot and no full comments, a type-9 placeholder row is added. When the full list
        // holds 20 or more entries, a type-10 row is added instead, carrying the id of the last
        // comment; with 1 to 19 full comments, neither row is added.
        if (activity.allComments.size() + hotCommentsCount == 0) {
            NewsDetailItem emptyItem = new NewsDetailItem<>();
            emptyItem.type = 9;
            activity.detailItems.add(emptyItem);
        } else if (activity.allComments.size() >= 20) {
            // a full page of comments: add an item that continues after the last one
            MatchPostItem matchPostItem = new MatchPostItem();

            NewsDetailItem e = new NewsDetailItem<>();

            Comment comment = activity.allComments.get(activity.allComments.size() - 1).data;

            // The continuation row is built from a MatchPostItem whose matchId is the last loaded
            // comment id. For example, with 20 comments and a last id of c20, the row's matchId is
            // c20.
            matchPostItem.liked = true;
            matchPostItem.matchId = comment.commentId;

            e.data = matchPostItem;
            e.type = 10;
            activity.detailItems.add(e);
        }

        // Rows are ordered by type alone: header 2, source 3, special 4, article 5, empty 9,
        // continuation 10. Collections.sort is stable, so rows of equal type, such as comments,
        // keep the order in which they were added. The types are small integers, so the
        // subtraction cannot overflow.
        Collections.sort(activity.detailItems, (o1, o2) -> o1.type - o2.type);
        DetailItemDiffCallback diffCallback = new DetailItemDiffCallback(oldData, activity.detailItems);
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(activity.detailAdapter);
        // The scroll below waits until every counted request has finished; earlier calls only
        // update the rows.
        if (activity.pendingCount != 0) {
            return;
        }
        int initLoadIndex = activity.pageIndex;
        // The big-picture comment entry lands on the comment area after a 500 ms delay, giving the
        // web view and the list time to lay out. On page index 0 the comment input is also hidden.
        if (activity.isFromBigPictureComment && activity.isReaderMode) {
            if (initLoadIndex == 0) {
                if (activity.detailRecycler != null) {
                    activity.detailRecycler.postDelayed(() -> activity.scrollToEndItem(), 500L);
                }
                if (activity.commentBottomView != null) {
                    activity.commentBottomView.hideInput();
                }
            } else {
                if (activity.detailRecycler != null) {
                    activity.detailRecycler.postDelayed(() -> activity.scrollToEndItem(), 500L);
                }
            }
        }
    }

    /**
     * Fills the related-news strip for original mode. In reader mode it does nothing; otherwise it
     * reuses cachedRecommends if present, or cancels any previous recommend request and enqueues a
     * new one.
     */
    public static void loadRecommend(NewsDetailActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isReaderMode) {
            return;
        }
        if (activity.cachedRecommends.size() > 0) {
            activity.showRelatedNews(activity.cachedRecommends);
        } else {
            if (activity.recommendCall != null) {
                activity.recommendCall.cancel();
            }
            activity.recommendCall = activity.apiService.getOriginalRecommendArticles(activity.newsId);
            activity.recommendCall.enqueue(new ArticleListCallback(activity));
        }
    }

    /**
     * Undoes onShowCustomView: it forces portrait, removes the video view, shows the content again
     * and restores the saved system UI flags.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoContainer.removeAllViews();
        contentContainer.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        isFullScreen = false;
    }

    /**
     * Shows the loading view and replaces both detail requests with new ones; both use the same
     * ArticleCallback type. The accompany request is sent only when the remote-config flag
     * quic_request_enabled is on.
     */
    public final void loadArticleDetail() {
        loadingView.showLoading("", isPushMode);

        // Cancelling first means a reload, for example a tap on the loading view after an error,
        // never leaves an older response racing the new one.
        if (articleDetailCall != null) {
            articleDetailCall.cancel();
        }
        if (accompanyDetailCall != null) {
            accompanyDetailCall.cancel();
        }
        articleDetailCall = apiService.getArticleDetail(newsId, null);
        articleDetailCall.enqueue(new ArticleCallback(this));

        if (FirebaseRemoteConfig.getInstance().getBoolean("quic_request_enabled")) {
            loadCounter = new AtomicInteger(0);
            accompanyDetailCall = apiService.getArticleDetailAccompany(newsId, null);
            accompanyDetailCall.enqueue(new ArticleCallback(this));
        } else {
            loadCounter = null;
        }
    }

    /**
     * In original mode the player bar is hidden only when the player is currently on this article.
     * Reader mode leaves the bar alone because the audio panel there controls playback.
     */
    public final void stopCurrentAudioView() {
        if (isReaderMode) {
            return;
        }
        if (audioPlayerView != null) {
            PlaybackController player = AudioPlayerManager.getInstance().player;
            if (player != null && TextUtils.equals(player.getCurrentMediaId(), newsId)) {
                audioPlayerView.hide();
            }
        }
    }

    /**
     * True only when playList exists and holds no articles; playAudio and handlePlayerReady use it
     * to choose between a single article and the whole list.
     */
    public final boolean isRecommendEmpty() {
        return playList != null && playList.isEmpty();
    }

    /**
     * True when the shared player's current list has the same name as this screen's playListName.
     */
    public final boolean isPlayingCurrentList() {
        PlaybackController player = AudioPlayerManager.getInstance().player;
        return player != null && TextUtils.equals(player.getPlayListName(), playListName);
    }

    /**
     * Finds the article for reader mode. It tries, in order, the preload list and the push cache
     * (for local or preloaded entries), the intent article or the offline database (offline mode),
     * or the network. An empty newsId throws at once, because every lookup keys on it.
     */
    public final void prepareContent() {
        if (TextUtils.isEmpty(newsId)) {
            throw new IllegalArgumentException("article id cannot null!");
        }
        // Toolbar buttons are disabled until an article is bound or the load fails; each path
        // below turns them back on.
        setToolbarEnabled(false);
        PlayListCache playListCache = PlayListCache.getInstance();
        String name = playListName;
        // The playlist cache is touched only on the main thread; checkState enforces this before
        // the map is read or written.
        AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        // On first use, an empty list is stored under playListName, so later screens with the same
        // name share one cache entry.
        List<ListArticle> cache = playListCache.playLists.get(name);
        if (cache == null) {
            cache = new ArrayList<>();
            playListCache.playLists.put(name, cache);
        }
        playList.clear();
        if (!cache.isEmpty()) {
            playList.addAll(cache);
        }
        // Local or preloaded entries are searched first in the preload list, then in the push
        // cache. A hit counts only if it has both an id and a body; otherwise the network detail
        // is loaded.
        if (isLocal || (intentArticle != null && intentArticle.isPreLoad)) {
            loadingView.showLoading("", isPushMode);
            String id = newsId;
            ListArticle found = null;
            List<ListArticle> preloadArticles = AppConfig.getPreloadArticles();
            if (preloadArticles != null) {
                for (ListArticle preloadArticle : preloadArticles) {
                    if (TextUtils.equals(preloadArticle.id, id)) {
                        found = preloadArticle;
                        break;
                    }
                }
            }
            this.article = found;
            if (article == null) {
                article = PushCache.loadCachedArticle(newsId);
            }
            if (article == null || TextUtils.isEmpty(article.id) || TextUtils.isEmpty(article.body)) {
                loadArticleDetail();
            } else {
                saveReadHistory(article);
                bindArticle();
                setToolbarEnabled(true);
            }
        } else {
            if (isOfflineMode) {
                if (intentArticle != null && intentArticle.isOffline) {
                    this.article = intentArticle;
                    readModeContainer.setVisibility(View.GONE);
                    commentBottomView.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    setToolbarEnabled(true);
                    bindArticle();
                    saveReadHistory(article);
                } else {
                    loadingView.showLoading("", isPushMode);
                    // The offline lookup runs as an Observable, so the database read and the
                    // read-flag update happen on the io side, and the result is bound on the main
                    // side through the io-to-main transformer.
                    io.reactivex.disposables.Disposable disposable = Observable.<OfflineArticleList>create(emitter -> {
                        OfflineArticleDao articleListDao = DBManager.getInstance(BaseApplication.getContext()).offlineArticleDao();
                        String id = newsId;
                        OfflineArticleDaoImpl daoImpl = (OfflineArticleDaoImpl) articleListDao;
                        // reads the offline copy of this article and marks it as read
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from offlinearticlelist where articleId = ?", 1);
                        if (id == null) {
                            query.bindNull(1);
                        } else {
                            query.bindString(1, id);
                        }
                        daoImpl.__db.assertNotSuspendingTransaction();
                        Cursor cursor = DBUtil.query(daoImpl.__db, query, false, null);
                        List<OfflineArticleList> offlineArticleLists;
                        try {
                            // Column indexes are resolved once by name, before the loop, so each
                            // row is read by index; a missing column throws before any row is
                            // built.
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "articleId");
                            int channelNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
                            int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                            int articleTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "articleTitle");
                            int originUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originUrl");
                            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                            int releaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "releaseTime");
                            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                            int headerLogoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "headerLogoUrl");
                            int logoImgUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logoImgUrl");
                            int isRedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRed");
                            offlineArticleLists = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                OfflineArticleList item = new OfflineArticleList();
                                if (cursor.isNull(idIndex)) {
                                    item.id = null;
                                } else {
                                    item.id = cursor.getLong(idIndex);
                                }
                                item.articleId = cursor.getString(articleIdIndex);
                                item.channelName = cursor.getString(channelNameIndex);
                                item.body = cursor.getString(bodyIndex);
                                item.channelId = cursor.getString(channelIdIndex);
                                item.articleTitle = cursor.getString(articleTitleIndex);
                                item.originUrl = cursor.getString(originUrlIndex);
                                item.source = cursor.getString(sourceIndex);
                                item.releaseTime = cursor.getString(releaseTimeIndex);
                                item.updateTime = cursor.getLong(updateTimeIndex);
                                item.headerLogoUrl = cursor.getString(headerLogoUrlIndex);
                                item.logoImgUrl = cursor.getString(logoImgUrlIndex);
                                item.isRed = cursor.getInt(isRedIndex) != 0;
                                offlineArticleLists.add(item);
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }
                        OfflineArticleList offlineArticleList;
                        // Only the first matching row is used. If it is not yet marked as read,
                        // isRed is set and the row is updated inside a transaction, so the offline
                        // list can show it as read.
                        if (offlineArticleLists.size() > 0) {
                            offlineArticleList = offlineArticleLists.get(0);
                            if (!offlineArticleList.isRed()) {
                                offlineArticleList.setRed(true);
                                OfflineArticleDaoImpl updateDao = (OfflineArticleDaoImpl) DBManager
                                        .getInstance(BaseApplication.getContext()).offlineArticleDao();
                                updateDao.__db.assertNotSuspendingTransaction();
                                updateDao.__db.beginTransaction();
                                try {
                                    updateDao.__updateAdapterOfOfflineArticleList.handle(offlineArticleList);
                                    updateDao.__db.setTransactionSuccessful();
                                } finally {
                                    updateDao.__db.endTransaction();
                                }
                            }
                        } else {
                            offlineArticleList = null;
                        }

                        emitter.onNext(offlineArticleList);
                        emitter.onComplete();
                    }).compose(RxSchedulers.ioToMainTransformer())
                            .subscribe(offlineArticleList -> {
                                // A found row is turned into a ListArticle with title, body,
                                // source URL, update time and publisher; without a row the loading
                                // view switches to its error state. The toolbar is enabled in both
                                // cases.
                                if (offlineArticleList != null) {
                                    article = new ListArticle();
                                    article.title = offlineArticleList.articleTitle;
                                    article.body = offlineArticleList.body;
                                    article.originUrl = offlineArticleList.originUrl;
                                    article.postTime = offlineArticleList.updateTime;

                                    ArticleSource publisher = new ArticleSource();
                                    publisher.name = offlineArticleList.source;
                                    publisher.logo = offlineArticleList.logoImgUrl;
                                    article.publisher = publisher;

                                    article.headerLogoUrl = offlineArticleList.headerLogoUrl;
                                    bindArticle();
                                } else {
                                    loadingView.showError(0, null, null, isPushMode);
                                }
                                setToolbarEnabled(true);
                            });
                    if (disposables == null) {
                        disposables = new io.reactivex.disposables.CompositeDisposable();
                    }
                    disposables.add(disposable);
                }
                // Offline pages have no comments or report menu, so these controls are hidden
                // whatever the lookup returns.
                readModeContainer.setVisibility(View.GONE);
                commentBottomView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                loadArticleDetail();
            }
        }
    }

    /**
     * For an original-mode intent article with a source URL, that URL is taken at once and history
     * saved. Reader mode is chosen only when the URL is a fast-mode URL. updateReadMode then
     * either loads the page or starts prepareContent.
     */
    public final void parseIntent() {
        if (intentArticle != null && intentArticle.originalMode == 1 && !TextUtils.isEmpty(intentArticle.originUrl)) {
            originalUrl = intentArticle.originUrl;
            isReaderMode = FontSettings.isFastModeUrl(originalUrl);
            saveReadHistory(intentArticle);
        }
        updateReadMode();
    }

    /**
     * Binds a loaded article to the whole screen. In order, it fills the audio panel and title
     * panel, builds the template data, decides the mode, binds the comment bar, adds the fixed
     * detail rows, loads the template page and starts the three list requests.
     */
    public final void bindArticle() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        bindAudioPanel(article);
        isAudioArticle = article.isAudio;
        // The title panel is looked up on the first bind and filled again on every bind.
        if (titleAuthorPanel == null) {
            titleAuthorPanel = (TitleAuthorPanel) findViewById(R.id.title_author_panel);
        }
        if (article != null) {
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            TitleAuthorPanel panel = titleAuthorPanel;
            ListArticle data = this.article;
            io.reactivex.disposables.CompositeDisposable composite = disposables;
            boolean pushMode = isPushMode;
            panel.setVisibility(View.VISIBLE);
            // A push article in original mode shows a larger 22sp title without the author row.
            if (pushMode && data != null && data.originalMode == 1) {
                panel.titleView.setTextSize(22.0F);
                panel.authorContainer.setVisibility(View.GONE);
            }
            panel.titleView.setText(data.title);
            panel.followButton.setVisibility(View.GONE);
            panel.avatarView.setVisibility(View.VISIBLE);
            panel.nameView.setText(null);
            panel.timeView.setText(null);
            // The avatar uses the publisher logo if there is one. Otherwise it draws a bitmap from
            // the first letter of the publisher name, or hides when both are empty.
            ArticleSource publisher = data.publisher;
            if (publisher != null) {
                panel.avatarView.setPublisher(publisher);
                if (!TextUtils.isEmpty(publisher.logo)) {
                    ImageUtils.loadWithPlaceholder(panel.avatarView.getContext(), publisher.logo, panel.avatarView,
                            R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                } else if (!TextUtils.isEmpty(publisher.name)) {
                    HeaderImageView avatarView = panel.avatarView;
                    avatarView.setImageBitmap(ImageUtils.createAvatarBitmap(avatarView.getContext(), publisher.name.substring(0, 1)));
                } else {
                    panel.avatarView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(publisher.name)) {
                    panel.nameView.setText(publisher.name);
                }
                panel.timeView.setText(TimeUtils.formatPublishTime(data.postTime));
                // The follow button appears only for publishers of type NewsSource with an author
                // id. Its state is kept in step by a FeedState subscription that runs on the main
                // thread.
                if (publisher.authorId != null) {
                    if ("NewsSource".equals(publisher.type)) {
                        panel.followButton.setVisibility(View.VISIBLE);
                        panel.followButton.setFollowListener(new FollowButtonListener(panel, publisher));
                        panel.followButton.setFollowed(data.publisher.isFollow);
                        io.reactivex.disposables.Disposable followDisposable = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                                .compose(RxSchedulers.flowableToMainTransformer())
                                .subscribe(event -> {
                                    panel.onFollowStateChanged(publisher, data, event);
                                });
                        (composite == null ? new io.reactivex.disposables.CompositeDisposable() : composite).add(followDisposable);
                    }
                    panel.authorContainer.setOnClickListener(v -> TitleAuthorPanel.onAuthorClick(this, publisher, v));
                } else {
                    panel.authorContainer.setClickable(false);
                }
            }
        } else if (article == null) {
            titleAuthorPanel.setVisibility(View.GONE);
        }
        topicId = article.topicId;

        newsContentData = new FontSettings();
        newsContentData.body = article.body;
        newsContentData.title = article.title;
        if (article.publisher != null) {
            newsContentData.source = article.publisher.name;
        } else {
            newsContentData.source = null;
        }

        newsContentData.originUrl = article.originUrl;
        newsContentData.templateUrl = "https://www.news.example/android_asset/news_template/news_template.html";

        if (article.publisher != null && !TextUtils.isEmpty(article.publisher.logo)) {
            newsContentData.logoUrl = article.publisher.logo;
        } else {
            newsContentData.logoUrl = null;
        }
        originalUrl = this.article.originUrl;

        newsContentData.publishTime = TimeUtils.formatPublishTime(article.postTime);

        // Mode selection, unless offline. Push mode always uses reader mode. Otherwise the checks
        // run in order: audio or a fast-mode URL gives reader mode; a sensitive publisher name, or
        // a non-empty source URL with originalMode 1, gives original mode; else a sensitive source
        // host gives original mode; if none applies, the current mode stays.
        if (!isOfflineMode) {
            try {
                if (isPushMode) {
                    if (article.originalMode == 1) {
                        // push preview shows a fixed-height excerpt with a "view full" button
                        View webContainer = findViewById(R.id.web_container);
                        ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
                        layoutParams.height = NewsUtils.intDpToPx(NewsDetailActivity.this, 570);
                        webContainer.setLayoutParams(layoutParams);

                        View viewFull = findViewById(R.id.view_full);
                        viewFull.setVisibility(View.VISIBLE);
                        findViewById(R.id.view_full_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Report.Builder builder = new Report.Builder();
                                builder.itemId = NewsDetailActivity.this.newsId;
                                builder.action = "button_click";
                                builder.refer = "push_article_detail_view_full";
                                Analytics.reportOrQueue(builder.build());
                                NewsDetailActivity activity = NewsDetailActivity.this;
                                if (activity.article.originalMode == 1) {
                                    activity.isReaderMode = false;
                                    activity.updateReadMode();
                                }
                            }
                        });
                    } else {
                        // Push articles that are not in original mode get a full-height web
                        // container with no "view full" button.
                        View webContainer = findViewById(R.id.web_container);
                        ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        webContainer.setLayoutParams(layoutParams);
                        View viewFull = findViewById(R.id.view_full);
                        viewFull.setVisibility(View.GONE);
                    }
                    isReaderMode = true;
                } else {
                    if (article.isAudio) {
                        isReaderMode = true;
                    } else if (FontSettings.isFastModeUrl(newsContentData.originUrl)) {
                        isReaderMode = true;
                    } else if (article.publisher != null && AppConfig.isSensitivePublisher(article.publisher.name)) {
                        isReaderMode = false;
                    } else if (!TextUtils.isEmpty(article.originUrl) && article.originalMode == 1) {
                        isReaderMode = false;
                    } else if (article.originUrl != null) {
                        Uri uri = Uri.parse(article.originUrl);
                        if (uri != null && AppConfig.isSensitivePublisher(uri.getHost())) {
                            isReaderMode = false;
                        }
                    }
                }
                // A reader-mode choice made with the toggle before this bind wins over the mode
                // chosen above, and is used only once.
                if (pendingReadMode) {
                    isReaderMode = true;
                    pendingReadMode = false;
                }
                updateReadMode();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // In reader mode both comment-bar actions scroll to the comment rows in the list. In
        // original mode they open the comment page, with the input shown on open and hidden on
        // close.
        commentBottomView.bind(article, "refer_article_detail", new CommentBottomView.Listener() {
            @Override
            public boolean onOpen() {
                NewsDetailActivity activity = NewsDetailActivity.this;
                if (activity.isReaderMode) {
                    activity.scrollToEndItem();
                    return false;
                }
                openCommentPage(activity, true);
                return true;
            }

            @Override
            public boolean onClose() {
                NewsDetailActivity activity = NewsDetailActivity.this;
                if (activity.isReaderMode) {
                    activity.scrollToEndItem();
                    return true;
                }
                openCommentPage(activity, false);
                return true;
            }
        });

        // A missing list name falls back to a fixed feed name, so the playlist cache and player
        // still have a key.
        if (TextUtils.isEmpty(playListName)) {
            playListName = "FEED_LIST_PREFIX";
        }
        // A special-coverage row (type 4) is added when the article has special coverage or a
        // non-empty topic list.
        if (article.specialCoverageVO != null || (article.topicVO != null && article.topicVO.getTopicList() != null && article.topicVO.getTopicList().size() > 0)) {
            NewsDetailItem<ListArticle> e = new NewsDetailItem<>();
            specialItem = e;
            e.data = article;
            e.type = 4;
            detailItems.add(e);
        }
        // The header row (type 2) appears only when the article has no header logo URL, and is
        // skipped for push articles in original mode; the source row (type 3) has the same push
        // rule.
        if (TextUtils.isEmpty(article.headerLogoUrl) && (!isPushMode || article.originalMode != 1)) {
            NewsDetailItem item = new NewsDetailItem<>();
            headerItem = item;
            item.type = 2;
            detailItems.add(item);
        }
        if (article.sourceType == 1 && (!isPushMode || article.originalMode != 1)) {
            NewsDetailItem<String> item = new NewsDetailItem<>();
            sourceItem = item;
            item.type = 3;
            item.data = article.getId();
            detailItems.add(sourceItem);
        }
        if (!isOfflineMode) {
            ArticleItem articleData = new ArticleItem();
            articleData.article = article;

            NewsDetailItem<ArticleItem> item = new NewsDetailItem<>();
            articleItem = item;
            item.data = articleData;
            item.type = 5;
            detailItems.add(item);
        }
        // The first bind creates the adapter on detailItems; later binds only notify it, because
        // the adapter already holds that same list.
        if (detailAdapter == null) {
            detailAdapter = new NewsDetailAdapter(this, detailItems, article, isOfflineMode);
            detailRecycler.setAdapter(detailAdapter);
        } else {
            detailAdapter.notifyDataSetChanged();
        }

        // The template page reads the body and metadata through the "news" JavaScript object, so
        // the interface is added before the page is loaded.
        newsWebView.addJavascriptInterface(new NewsContentJS(newsContentData), "news");
        // A fast-mode source URL is loaded directly; any other article uses the bundled HTML
        // template, which is loaded with a fixed base URL.
        if (FontSettings.isFastModeUrl(newsContentData.originUrl)) {
            newsWebView.loadUrl(newsContentData.originUrl);
        } else {
            // the html template is read from the assets once and kept for later articles
            if (NewsTemplateHandler.template == null) {
                try (InputStream stream = BaseApplication.getContext().getAssets().open("news_template/news_template.html")) {
                    byte[] bytes = Tools.inputStreamToBytes(stream);
                    NewsTemplateHandler.template = new String(bytes, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            newsWebView.loadDataWithBaseURL("https://fakeapp.news.example", NewsTemplateHandler.template, "text/html", "utf-8", null);
        }

        // Offline pages let the web view wrap its content instead of keeping the layout height.
        if (isOfflineMode) {
            ViewGroup.LayoutParams layoutParams = newsWebView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            newsWebView.setLayoutParams(layoutParams);
        }

        if (!isOfflineMode) {
            // pendingCount is set to 3 before the three requests start, so refreshDetailList does
            // not scroll until all three have come back. Summary articles ask for listen-style
            // recommendations, all others for normal recommendations; both comment requests key on
            // the article's topic id.
            boolean audio = article.isSummary;
            pendingCount = 3;

            ApiService aService = ServiceFactory.create(ApiService.class);
            (audio ? aService.getRecommendListenArticles(null, newsId) : aService.getRecommendArticles(newsId))
                    .enqueue(new RecommendCallback(this));
            apiService.getHotComments(topicId).enqueue(new CommentListCallback(this));
            apiService.getAllComments(topicId, null, null, "3").enqueue(new MatchPostCallback(this, false));
        }

        // The publisher name is logged as a detail-source event for every bound article that has a
        // publisher.
        if (article.publisher != null) {
            Analytics.logEvent("news_detail_src", "publisher", article.publisher.name);
        }
    }

    /**
     * Loads the audio list of the feed; it is handed to the player once the player is ready.
     */
    public final void fetchAudioList(ListArticle article) {
        // A new latch is created per fetch, and the worker reads the field only when it runs. This
        // means it always waits for the latest latch.
        audioLatch = new CountDownLatch(1);
        String id = article.id;
        DataCallback callback = new DataCallback() {
            @Override
            public void onGetData(Object data) {
                // The feed list is handed to the player executor, which blocks until
                // handlePlayerReady counts the latch down. It then posts setPlayListWithAutoPlay
                // with auto-play off to the main thread. A null latch skips the hand-off.
                List<ListArticle> articles = (List<ListArticle>) data;
                PlayerExecutors.getInstance().executor.execute(() -> {
                    CountDownLatch latch = NewsDetailActivity.this.audioLatch;
                    if (latch == null) {
                        return;
                    }
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PlaybackController controller = AudioPlayerManager.getInstance().player;
                    if (controller != null) {
                        HandlerUtils.postMain(() -> controller.setPlayListWithAutoPlay(NewsDetailActivity.this.playListName, articles, false));
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        ServiceFactory.create(ApiService.class).getFeedAudioList(id).enqueue(new ListArticleCallback(this, callback));
    }

    /**
     * Switches the visible panels to the current mode. In reader mode it starts prepareContent
     * when no article is loaded yet; in original mode it loads originalUrl into webModeWebView,
     * falling back to the intent article's URL.
     */
    public void updateReadMode() {
        if (isReaderMode) {
            // The outer header pager is reset to the top so the reader view starts at the title.
            headerPager.scrollTo(0, 0);
            readModeText.setText(getString(R.string.reader_mode));
            webModeContainer.setVisibility(View.GONE);
            if (isPushMode) {
                webModeContainer.setPadding(0, 0, 0, NewsUtils.intDpToPx(this, 12));
            }
            detailRecycler.setVisibility(View.VISIBLE);
            newsWebView.setVisibility(View.VISIBLE);
            originalRelatedContainer.setVisibility(View.GONE);
            relatedShadow.setVisibility(View.GONE);
            webModeProgressBar.setVisibility(View.GONE);
            if (article == null) {
                prepareContent();
            }
            fontButton.setVisibility(View.VISIBLE);
        } else {
            fontButton.setVisibility(View.GONE);
            setToolbarEnabled(true);
            readModeText.setText(getString(R.string.original_mode));
            stopCurrentAudioView();
            // Without a URL from the loaded article, the intent article's source URL is used, and
            // that article is saved to history.
            if (originalUrl == null && intentArticle != null && !TextUtils.isEmpty(intentArticle.originUrl)) {
                originalUrl = intentArticle.originUrl;
                saveReadHistory(intentArticle);
            }
            webModeWebView.loadUrl(originalUrl);
            detailRecycler.setVisibility(View.GONE);
            findViewById(R.id.view_full).setVisibility(View.GONE);
            newsWebView.setVisibility(View.GONE);
            webModeContainer.setVisibility(View.VISIBLE);
        }
        // The comment bar is shown in both modes, but never in offline mode.
        commentBottomView.setVisibility(isOfflineMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the related news below the original page.
     *
     * @param articles related news
     */
    public final void showRelatedNews(final List<ListArticle> articles) {
        // The first call builds the horizontal adapter over the given list. Later calls replace
        // the adapter's contents and renumber indexOfRecommend from 0 so impression reports carry
        // the position.
        if (relatedAdapter == null) {
            relatedAdapter = new OriginalRelatedNewsAdapter(this, articles);
            relatedLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            relatedRecycler.setLayoutManager(relatedLayoutManager);
            relatedRecycler.setAdapter(relatedAdapter);
        } else {
            relatedAdapter.articles.clear();
            relatedAdapter.articles.addAll(articles);
            int i = 0;

            for (ListArticle l : relatedAdapter.articles) {
                l.indexOfRecommend = i;
                i++;
            }
            relatedAdapter.notifyDataSetChanged();
        }
        // The strip is shown only in original mode while the comment bar is visible; otherwise it
        // and its shadow are hidden.
        if (isReaderMode || commentBottomView.getVisibility() != View.VISIBLE) {
            originalRelatedContainer.setVisibility(View.GONE);
            relatedShadow.setVisibility(View.GONE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            originalRelatedContainer.startAnimation(animation);
            originalRelatedContainer.setVisibility(View.VISIBLE);
            relatedShadow.setVisibility(View.VISIBLE);
            // The fling listener is cleared first because PagerSnapHelper.attachToRecyclerView
            // throws when the RecyclerView already has an OnFlingListener, which an earlier call
            // leaves behind.
            relatedRecycler.setOnFlingListener(null);
            // The three-dot indicator is used only for exactly three articles; any other count
            // hides it.
            if (articles.size() == 3) {
                dotIndicator.setSelected(0);
            } else {
                dotIndicator.setVisibility(View.GONE);
            }
            relatedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll checks the first fully visible card and reports it once as an
                    // impression; isClicked marks it as reported. For example, the card at index 1
                    // updates the dots to 1 and reports with extra "1" and sub-module webmode_1.
                    int fCompletelyVisibleItemPos = relatedLayoutManager
                            .findFirstCompletelyVisibleItemPosition();
                    if (fCompletelyVisibleItemPos >= 0 && fCompletelyVisibleItemPos < articles.size()) {
                        if (articles.size() == 3) {
                            switch (fCompletelyVisibleItemPos) {
                                case 0:
                                    dotIndicator.setSelected(0);
                                    break;
                                case 1:
                                    dotIndicator.setSelected(1);
                                    break;
                                case 2:
                                    dotIndicator.setSelected(2);
                                    break;
                            }
                        }
                        ListArticle article = articles.get(fCompletelyVisibleItemPos);
                        if (article != null && !article.isClicked) {
                            article.isClicked = true;
                            Report.Builder builder = new Report.Builder();
                            builder.action = "01";
                            builder.sourceType = "0";
                            builder.title = article.title;
                            builder.itemId = article.id;
                            builder.extra = String.valueOf(article.indexOfRecommend);
                            builder.refer = "recommend";
                            builder.viewSubModule = "webmode_" + article.indexOfRecommend;
                            Analytics.reportOrQueue(builder.build());
                        }
                    }
                }
            });
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(relatedRecycler);
        }
    }

    /**
     * Reads the launch extras. The reader-mode default comes from preferences before any extra is
     * read, and offline mode is on if either the parcelled article is offline or the offline extra
     * is set.
     */
    public final void parseIntentExtras() {
        isReaderMode = ReaderPrefs.readerMode;
        Intent intent = getIntent();
        if (intent != null) {
            isPushMode = intent.getBooleanExtra("start_push_from_message", false);
            newsId = intent.getStringExtra("key_news_id");
            channelId = intent.getStringExtra("channel_id");
            // The playlist name is read from getIntent() rather than the intent parameter; in
            // onNewIntent these are the same object, because setIntent runs first.
            playListName = getIntent().getStringExtra("play_list_name");
            isFromBigPictureComment = intent.getBooleanExtra("is_from_big_picture_comment", false);
            intentArticle = (ListArticle) intent.getParcelableExtra("article");
            if (intentArticle != null && intentArticle.isOffline) {
                isOfflineMode = true;
            } else {
                isOfflineMode = intent.getBooleanExtra("key_offline_mode", false);
            }

            isLocal = intent.getBooleanExtra("is_local", false);
        }
    }

    /**
     * Scrolls to the first row of type 9, 7 or 8. Because rows are sorted by type, this is the
     * lowest of those types present. With no such row, nothing scrolls.
     */
    public void scrollToEndItem() {
        for (int i = 0; i < detailItems.size(); i++) {
            int type = detailItems.get(i).type;
            if (type == 9 || type == 7 || type == 8) {
                scrollToItem(i);
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isPushMode) {
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    /**
     * Reports each recommendation row whose view is partly visible and not yet tagged as reported.
     * A scan is skipped only when every recommendation has been reported and the last scan was
     * under 500 ms ago; for example, with 3 of 3 reported and the last scan 200 ms ago, it returns
     * at once.
     */
    public final void reportVisibleRecommend() {
        if (reportedCount >= recommendItemsList.size() && Math.abs(System.currentTimeMillis() - lastReportTime) < 500L) {
            return;
        }
        lastReportTime = System.currentTimeMillis();
        Rect rect = new Rect();
        int childCount = detailRecycler.getChildCount();
        int max = 10;        // only the first 10 children are checked
        for (int i = 0; i < max && i < childCount; i++) {
            View child = detailRecycler.getChildAt(i);

            if (child == null) {
                continue;
            }

            // Only ExConstraintLayout rows tagged with a ListArticle are reported. The
            // report-status tag is set to TRUE after sending, so scrolling back does not report
            // the same row view twice.
            if (child.getLocalVisibleRect(rect)) {
                if (child instanceof ExConstraintLayout && child.getTag() instanceof ListArticle) {
                    Object reported = child.getTag(R.id.list_recommend_report_status);
                    boolean shouldReport = true;
                    if (reported instanceof Boolean) {
                        shouldReport = !((Boolean) reported);
                    }
                    if (shouldReport) {
                        ListArticle article = (ListArticle) child.getTag();
                        Report.Builder builder = new Report.Builder();
                        builder.title = article.title;
                        builder.itemId = article.id;
                        builder.action = "01";
                        builder.refer = "recommond";
                        builder.extra = String.valueOf(article.indexOfRecommend);
                        builder.viewSubModule = "webmode_" + article.indexOfRecommend;
                        builder.sourceType = "0";
                        Analytics.reportOrQueue(builder.build());

                        reportedCount += 1;
                        child.setTag(R.id.list_recommend_report_status, Boolean.TRUE);
                    }
                }
            }
        }
    }

    /**
     * Read mode, font and more buttons are enabled and disabled together while content is loading.
     */
    public final void setToolbarEnabled(boolean enabled) {
        readModeText.setEnabled(enabled);
        fontButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
    }

    /**
     * Visible recommendations are reported before the jump, because they leave the screen. After
     * 50 ms the outer pager scrolls down to the list's top, so the target row is not hidden behind
     * the web view.
     */
    public final void scrollToItem(int index) {
        reportVisibleRecommend();
        detailRecycler.scrollToPosition(index);
        if (newsWebView != null) {
            headerPager.postDelayed(() -> headerPager.scrollTo(0, detailRecycler.getTop()), 50L);
        }
    }

    @Override
    public void onBackPressed() {
        // In original mode, back steps through the source page's history first; only an empty
        // history closes the screen, leaving full screen video first if it is showing.
        if (!isReaderMode && webModeWebView.canGoBack()) {
            webModeWebView.goBack();
            return;
        }
        if (isFullScreen) {
            exitFullScreen();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon calls the superclass back handler directly, so it closes the screen
            // even when the source page has history. In push mode the close is reported first.
            case R.id.img_back: {
                if (isPushMode) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = newsId;
                    builder.action = "button_click";
                    builder.refer = "push_article_detail_close";
                    Analytics.reportOrQueue(builder.build());
                }
                super.onBackPressed();
                break;
            }
            case R.id.img_more:
                // Without a loaded article, the report screen gets a minimal article with only the
                // news id and source type 0.
                if (article == null) {
                    ListArticle a = new ListArticle();
                    a.id = newsId;
                    a.sourceType = 0;
                    ReportActivity.start(this, a, channelId, null, true);
                } else {
                    ReportActivity.start(this, article, channelId, null, true);
                }
                break;
            case R.id.rl_read_other_container: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                intent.putExtra("default_channel_item", "for_you");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Report.Builder builder = new Report.Builder();
                builder.itemId = newsId;
                builder.action = "button_click";
                builder.refer = "push_article_detail_read_other_news";
                Analytics.reportOrQueue(builder.build());
                break;
            }
            // The font panel opens only in reader mode and once content data exists. The popup is
            // 276dp by 90dp, with the offline or normal background.
            case R.id.text_font:
                if (!isReaderMode) {
                    return;
                }
                if (fontPopup != null) {
                    fontPopup.showAsDropDown(fontButton);
                } else {
                    if (newsContentData == null) {
                        return;
                    }
                    FontPanel content = new FontPanel(this, newsContentData, this);
                    if (isOfflineMode) {
                        content.setBackgroundResource(R.drawable.pop_news_detail_font_size_offline);
                    } else {
                        content.setBackgroundResource(R.drawable.pop_news_details_font_size);
                    }
                    fontPopup = new PopupWindow(content, NewsUtils.intDpToPx(this, 276), NewsUtils.intDpToPx(this, 90), true);

                    fontPopup.setBackgroundDrawable(new ColorDrawable(0));
                    fontPopup.showAsDropDown(fontButton);
                    fontPopup.setFocusable(true);
                    fontPopup.setOutsideTouchable(true);
                }
                break;
            // Rapid repeated taps are ignored. The toggled mode is also saved in pendingReadMode,
            // so a bind that runs later keeps a reader-mode choice.
            case R.id.tv_read_mode:
                if (TimeUtils.isRapidClick()) {
                    return;
                }
                isReaderMode = !isReaderMode;
                pendingReadMode = isReaderMode;
                updateReadMode();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested inside try because setting the orientation can throw on some
        // translucent activities; failure only prints the stack trace.
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Extras are read before any layout is chosen, because push mode and the remote
        // new_push_mode flag decide the layout, swipe direction and status bar style.
        parseIntentExtras();
        isNewPushMode = FirebaseRemoteConfig.getInstance().getBoolean("new_push_mode");
        if (isPushMode) {
            if (isNewPushMode) {
                NewsUtils.setTransparentStatusBar(this);
                swipeBackHelper.swipeBackLayout.setDirectionMode(4);
                swipeBackHelper.swipeBackLayout.setBackgroundColor(Color.parseColor("#55000000"));
            }
            overridePendingTransition(R.anim.push_bottom_in, 0);
            View view = View.inflate(this, R.layout.activity_push_news_detail, null);

            View readBodyContainer = view.findViewById(R.id.read_body_container);
            readBodyContainer.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
            setContentView(view);
            if (isNewPushMode) {
                findViewById(R.id.img_back).setVisibility(View.INVISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NewsUtils.setStatusBarColor(this, Color.WHITE, 0);
                    NewsUtils.setMiuiDarkStatusBar(this);
                }
                findViewById(R.id.close).setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.activity_news_detail);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NewsUtils.setStatusBarColor(this, Color.WHITE, 0);
                NewsUtils.setMiuiDarkStatusBar(this);
            }
        }

        // OK is set as the result up front, with the launch intent, so the caller receives it
        // however the screen closes.
        setResult(Activity.RESULT_OK, getIntent());

        AppCompatImageView backBtn = (AppCompatImageView) findViewById(R.id.img_back);
        backBtn.setImageResource(isPushMode ? R.drawable.ic_icons_close : R.drawable.ic_back_svg);
        backBtn.setOnClickListener(this);

        fontButton = (ImageView) findViewById(R.id.text_font);
        fontButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);

        readModeText = (TextView) findViewById(R.id.tv_read_mode);
        readModeText.setOnClickListener(this);

        if (isReaderMode) {
            readModeText.setText(getString(R.string.reader_mode));
        } else {
            readModeText.setText(getString(R.string.original_mode));
        }

        headerPager = (HeaderViewPager) findViewById(R.id.nestedScrollContainer);
        if (isPushMode && isNewPushMode) {
            headerPager.setOnScrollListener(new HeaderScrollCallback(this));
        }
        detailRecycler = (RecyclerView) findViewById(R.id.detail_recycler_view);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = new NoSnapItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        detailRecycler.setItemAnimator(itemAnimator);
        detailRecycler.addOnScrollListener(new ImageAutoLoadScrollListener());

        reportedCount = 0;
        // A scroll state of 2 from the header pager triggers an impression scan of the
        // recommendation rows.
        headerPager.setScrollStatusListener(scrollState -> {
            if (scrollState == 2) {
                reportVisibleRecommend();
            }
        });
        headerPager.setCurrentScrollableContainer(new PanelCallback(this));

        readModeContainer = findViewById(R.id.ll_read_mode);

        videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        contentContainer = findViewById(R.id.content_container);
        if (!isPushMode) {
            contentContainer.setBackgroundColor(Color.WHITE);
        } else {
            View readOtherContainer = findViewById(R.id.rl_read_other_container);
            if (!isNewPushMode) {
                readOtherContainer.setVisibility(View.VISIBLE);
            }
            readOtherContainer.setOnClickListener(this);
        }

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Tapping the loading view, for example after an error, runs the whole content lookup
        // again.
        loadingView.setOnClickListener(v -> prepareContent());

        commentBottomView = (CommentBottomView) findViewById(R.id.bottom_comment_view);
        commentBottomView.setBackground(null);
        commentBottomView.setActivity(this);
        // The comment bar is bound to the intent article at once, so it works before the full
        // detail arrives. For big-picture comment entries on original-mode articles, the comment
        // page opens directly.
        if (intentArticle != null) {
            commentBottomView.bind(intentArticle, "refer_article_detail", new CommentBottomCallback(this));

            if (isFromBigPictureComment && intentArticle.originalMode == 1) {
                ListArticle data;
                if (this.article != null) {
                    data = this.article;
                    OriginalCommentPageActivity.start(this, data, false);
                } else {
                    data = intentArticle;
                    OriginalCommentPageActivity.start(this, data, false);
                }
            }
        }

        newsWebView = (NewsWebView) findViewById(R.id.news_details_web_view);
        // The web view gets only a weak reference to the activity, so it does not keep a finished
        // activity in memory.
        newsWebView.activityRef = new WeakReference<>(this);
        newsWebView.setBackgroundColor(Color.TRANSPARENT);
        // The reader web view gets a JS bridge with the template handler, and this activity as the
        // callback for custom views. The original-mode web view below gets its own bridge and a
        // progress chrome client.
        JsBridgeCallbacks callbacks = new JsBridgeCallbacks();
        callbacks.callback = this;
        JsBridgeOptions options = new JsBridgeOptions(true);
        NewsTemplateHandler newsHandler = new NewsTemplateHandler();
        options.handlers.add(newsHandler);
        options.listener = new NewsWebViewListener(newsWebView);
        WebViewWrapperService newsService = AppUtils.getService(WebViewWrapperService.class);
        if (newsService != null) {
            newsService.installJsBridge(this, newsWebView, options, callbacks);
        }

        ViewStub webModeStub = (ViewStub) findViewById(R.id.web_mode_web_view_stub);
        // The web-mode stub is inflated once; its children are then looked up from the inflated
        // view.
        if (webModeWebView == null) {
            webModeView = webModeStub.inflate();
        }
        webModeProgressBar = (ProgressBar) webModeView.findViewById(R.id.progressBar);
        webModeContainer = (FrameLayout) webModeView.findViewById(R.id.fl_web_view_container);
        webModeWebView = (BaseWebView) webModeView.findViewById(R.id.web_mode_web_view);
        if (isPushMode && isNewPushMode) {
            findViewById(R.id.close).setOnClickListener(new BackClickListener(this));
            webModeWebView.setOnScrollListener(new WebViewCallback(this));
        }

        if (isPushMode) {
            webModeContainer.setPadding(0, 0, 0, NewsUtils.intDpToPx(this, 12));
            webModeWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        webModeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        originalRelatedContainer = webModeView.findViewById(R.id.original_related_news);
        relatedShadow = webModeView.findViewById(R.id.v_shadow_related_news);
        relatedRecycler = (RecyclerView) webModeView.findViewById(R.id.recyclerView);
        dotIndicator = (DotIndicatorView) webModeView.findViewById(R.id.dot_indicator_view);
        WebViewWrapperService service = AppUtils.getService(WebViewWrapperService.class);
        if (service != null) {
            JsBridgeOptions webModeOptions = new JsBridgeOptions(false);
            WebModeJsHandler webModeJsHandler = new WebModeJsHandler();
            webModeOptions.handlers.add(webModeJsHandler);
            service.installJsBridge(this, webModeWebView, webModeOptions, new ProgressChromeClient(this));
        }

        // The comment bar and detail list stay hidden until a mode is applied or an article is
        // bound.
        commentBottomView.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.GONE);
        listenPlayStub = (ViewStub) findViewById(R.id.listen_play_item_view);
        // If a player already exists, the player bar is inflated and synced with its buffer and
        // window index, and marked live when needed; then stopCurrentAudioView hides it in
        // original mode if it is on this article.
        PlaybackController controller = AudioPlayerManager.getInstance().player;
        if (controller != null) {
            if (audioPlayerView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.listening_audio_player_view);
                audioPlayerView = (AudioPlayerView) viewStub.inflate();
            }
            audioPlayerView.setPlayer(controller);
            audioPlayerView.setBufferedPercentage(controller.getBufferedPercentage());
            audioPlayerView.setCurrentWindowIndex(controller.getCurrentWindowIndex());
            audioPlayerView.show();
            if (controller.isLive()) {
                audioPlayerView.showLive();
            }
        } else if (audioPlayerView != null) {
            audioPlayerView.hide();
        }

        stopCurrentAudioView();

        // A comment refresh event reloads the full comment list, passing true to the callback;
        // like events update matching comment rows in place.
        io.reactivex.disposables.Disposable disposable1 = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class).subscribe(event -> {
            apiService.getAllComments(topicId, null, null, "3").enqueue(new MatchPostCallback(this, true));
        });
        io.reactivex.disposables.Disposable disposable2 = RxBus.Holder.INSTANCE.toObservable(CommentLikeEvent.class)
                .subscribe((io.reactivex.functions.Consumer<CommentLikeEvent>) this::onCommentLiked);
        io.reactivex.disposables.Disposable disposable3 = RxBus.Holder.INSTANCE.toObservable(ProgressEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer()).subscribe(progressEvent -> {
            int value = progressEvent.value;
            if (listenLoadingContainer == null || audioPlayerView == null || article == null) {
                return;
            }
            // Player progress values -1, 1, 4, 5 and 6 show the play icon. Value 0 shows pause
            // only if this article is current and buffering. Values 2 and 3 show the loading
            // spinner for this article. Updates are skipped until the audio panel, player bar and
            // article all exist.
            switch (value) {
                case -1:
                case 1:
                case 4:
                case 5:
                case 6:
                    listenLoadingContainer.setVisibility(View.GONE);
                    listenPlayButton.setVisibility(View.VISIBLE);
                    listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
                    break;
                case 0: {
                    listenLoadingContainer.setVisibility(View.GONE);
                    listenPlayButton.setVisibility(View.VISIBLE);
                    PlaybackController currentPlayer = AudioPlayerManager.getInstance().player;
                    if (currentPlayer != null && TextUtils.equals(currentPlayer.getCurrentMediaId(), article.id) && currentPlayer.isBuffering()) {
                        listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
                    } else {
                        listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
                    }
                    break;
                }
                case 2:
                case 3: {
                    PlaybackController currentPlayer = AudioPlayerManager.getInstance().player;
                    if (currentPlayer != null && TextUtils.equals(currentPlayer.getCurrentMediaId(), article.id)) {
                        listenLoadingContainer.setVisibility(View.VISIBLE);
                        listenPlayButton.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    break;
            }
        });

        // A NamedPair event whose key matches this article shows the pause icon; any other key
        // shows play.
        io.reactivex.disposables.Disposable disposable4 = RxBus.Holder.INSTANCE.toObservable(NamedPair.class)
                .compose((io.reactivex.FlowableTransformer<NamedPair, NamedPair>) RxSchedulers::subscribeOnAndroidMain).subscribe(pair -> {
            String t = pair.key;
            if (listenLoadingContainer == null || audioPlayerView == null || article == null) {
                return;
            }
            listenLoadingContainer.setVisibility(View.GONE);
            listenPlayButton.setVisibility(View.VISIBLE);
            if (TextUtils.equals(t, article.id)) {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
            } else {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
            }
        });
        // Duration value 1 inflates the player bar if needed and shows it (playAudio sends this);
        // value 2 rebinds the bar to the current player.
        io.reactivex.disposables.Disposable disposable5 = RxBus.Holder.INSTANCE.toObservable(DurationEvent.class)
                .compose((io.reactivex.FlowableTransformer<DurationEvent, DurationEvent>) RxSchedulers::subscribeOnAndroidMain).subscribe(durationEvent -> {
            int t = durationEvent.value;
            if (t == 1) {
                if (audioPlayerView == null) {
                    ViewStub playerStub = (ViewStub) findViewById(R.id.listening_audio_player_view);
                    audioPlayerView = (AudioPlayerView) playerStub.inflate();
                }
                audioPlayerView.show();
            } else if (t == 2) {
                if (audioPlayerView != null) {
                    audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                }
            }
        });
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        // An OriginalCommentsDefault event switches the screen to original mode.
        io.reactivex.disposables.Disposable disposable6 = RxBus.Holder.INSTANCE.toObservable(OriginalCommentsDefault.class).subscribe(event -> {
            isReaderMode = false;
            updateReadMode();
        });
        disposables.addAll(disposable1, disposable2, disposable3, disposable4, disposable5, disposable6);

        // parseIntent runs last because updateReadMode touches the views and buttons found above.
        parseIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All RxBus subscriptions held in the composite are disposed before the web bridges are
        // removed.
        RxBus.disposeCompositeIfActive(disposables);
        WebViewWrapperService newsService = AppUtils.getService(WebViewWrapperService.class);
        if (newsService != null) {
            if (newsWebView != null) {
                newsService.uninstallJsBridge(newsWebView);
            }
            if (webModeWebView != null) {
                newsService.uninstallJsBridge(webModeWebView);
            }
        }
        // A last impression scan runs before the pending detail requests are cancelled.
        reportVisibleRecommend();
        if (articleDetailCall != null) {
            articleDetailCall.cancel();
        }

        if (accompanyDetailCall != null) {
            accompanyDetailCall.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntentExtras();
        article = null;
        originalUrl = null;
        recommendItemsList.clear();
        allComments.clear();
        hotComments.clear();
        detailItems.clear();
        cachedRecommends.clear();

        commentBottomView.setVisibility(View.GONE);
        if (newsWebView != null) {
            newsWebView.loadUrl("about:blank");
        }
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
        isReaderMode = ReaderPrefs.readerMode;
        parseIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dwell time since the last resume is capped at 300000 ms. For example, 420 s of reading
        // reports 300000 ms and logs 300 seconds; 45 s reports 45000 ms and logs 45.
        long currentTimeMillis = System.currentTimeMillis();
        long d = currentTimeMillis - lastResumeTime;

        if (lastResumeTime > 0L) {
            d = Math.min(d, 300 * 1000L);
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = newsId;
            builder.sid = article != null ? article.sid : null;
            builder.sourceType = "0";
            builder.action = "03";
            builder.refer = "refer_article_detail";
            builder.viewTarget = isPushMode ? "push" : null;
            builder.viewSubModule = isAudioArticle ? "listen" : null;
            builder.viewTarget = isPushMode ? "push" : null;
            builder.intervalTime = d;
            builder.extra = String.valueOf(1.0F);
            Analytics.reportOrQueue(builder.build());

            Analytics.logEvent("news_detail", "time", Long.valueOf(d / 1000L));
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception ex) {
            // mark the super call as done so the framework does not throw again
            try {
                Field f = Activity.class.getDeclaredField("mCalled");
                f.setAccessible(true);
                f.setBoolean(this, true);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
        // The resume time starts the dwell-time interval reported by onPause; the reader web view
        // is resumed only in reader mode.
        lastResumeTime = System.currentTimeMillis();
        if (isReaderMode && newsWebView != null) {
            newsWebView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFontSizeChanged() {
        titleAuthorPanel.refreshFontSize();
        if (newsWebView == null) {
            return;
        }
        newsWebView.reload();
    }

    /**
     * Fills the listen panel for audio articles only. It is inflated once from its stub, with the
     * progress bar tinted charcoal (through DrawableCompat before Lollipop, or a color filter
     * after). The label, counts, play state, duration and size are refreshed on every bind.
     */
    public final void bindAudioPanel(ListArticle article) {
        if (!article.isAudio || listenPlayStub == null) {
            return;
        }
        if (listenDetailView == null) {
            listenDetailView = listenPlayStub.inflate();
            listenPlayButton = listenDetailView.findViewById(R.id.listening_detail_play_view);
            listenDownloadContainer = listenDetailView.findViewById(R.id.listening_detail_download_container);
            listenSizeView = listenDetailView.findViewById(R.id.listening_detail_size_view);
            listenDurationView = listenDetailView.findViewById(R.id.listening_detail_duration_view);
            listenLoadingContainer = listenDetailView.findViewById(R.id.listening_detail_loading_container);
            listenNumText = listenDetailView.findViewById(R.id.listenNum);
            listenNumIcon = listenDetailView.findViewById(R.id.ivNum);

            ProgressBar pb = listenDetailView.findViewById(R.id.listening_detail_progressbar);
            Drawable drawable = pb.getIndeterminateDrawable();
            if (drawable != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Drawable outDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(outDrawable, ContextCompat.getColor(pb.getContext(), R.color.charcoal_grey));
                    pb.setIndeterminateDrawable(DrawableCompat.unwrap(outDrawable));
                } else {
                    drawable.setColorFilter(ContextCompat.getColor(pb.getContext(), R.color.charcoal_grey), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        TextView newsListeningView = listenDetailView.findViewById(R.id.news_listening_view);
        // English uses the longer listening label; every other language code uses the short listen
        // label.
        if (TextUtils.equals("en", CountryManager.getLanguageCode())) {
            newsListeningView.setText(R.string.news_listening_text);
        } else {
            newsListeningView.setText(R.string.listen);
        }

        if (article.isAudio && article.audioVO != null) {
            // A view count of 0 or less hides both the count text and its icon.
            if (article.audioVO.viewNum > 0) {
                listenNumText.setText(StringUtils.formatCount(article.audioVO.viewNum));
            } else {
                listenNumIcon.setVisibility(View.GONE);
                listenNumText.setVisibility(View.GONE);
            }

            PlaybackController playbackController = AudioPlayerManager.getInstance().player;
            if (playbackController != null) {
                // The article counts as playing only when the player is buffering and its current
                // media id equals this article's id.
                article.isAudioPlaying = playbackController.isBuffering() && TextUtils.equals(article.id, playbackController.getCurrentMediaId());
            } else {
                article.isAudioPlaying = false;
            }
            if (article.isAudioPlaying) {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
            } else {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
            }
            listenPlayButton.setTag(article);
            listenPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(NewsDetailActivity.this, article);
                }
            });

            listenDurationView.setText(NewsUtils.formatDuration(article.audioVO.audioTime));
            listenSizeView.setText(NewsUtils.formatSizeMb(article.audioVO.audioSize));
            // The download action swaps an .opus URL for .mp3 and opens it with an ACTION_VIEW
            // intent; start failures are printed. The click is reported even when the URL is
            // empty.
            listenDownloadContainer.setOnClickListener(v -> {
                try {
                    String audioUrl = article.audioVO.audioUrl;
                    if (!TextUtils.isEmpty(audioUrl)) {
                        audioUrl = audioUrl.replace(".opus", ".mp3");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(audioUrl), "text/html");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "listen_detail_download";
                Analytics.reportOrQueue(builder.build());
            });
        }
    }

    /**
     * Inserts a read-history row of type 0, with the current time and the article, on an io
     * thread; the caller does not wait for it.
     */
    public final void saveReadHistory(final ListArticle article) {
        Observable.create(e -> {
            HistoryDao historyDao = DBManager.getInstance(BaseApplication.getContext()).historyDao();
            ListHistory listHistory = new ListHistory();
            listHistory.setType(0);
            listHistory.setHistoryId(article.id);
            listHistory.setReadTime(System.currentTimeMillis());
            listHistory.setArticle(article);
            historyDao.insert(listHistory);
        }).compose(RxSchedulers.ioToIoTransformer()).subscribe();
    }

    /**
     * Post-decrement returns the count before it drops. For example, with pendingCount at 1 the
     * call returns 1 and leaves 0.
     */
    public static int decrementPendingCount(NewsDetailActivity activity) {
        return activity.pendingCount--;
    }

    /**
     * The loaded article is preferred; the intent article is used while detail is still loading,
     * and with neither nothing opens.
     */
    public static void openCommentPage(NewsDetailActivity activity, boolean showInput) {
        if (activity.article != null) {
            OriginalCommentPageActivity.start(activity, activity.article, showInput);
        } else if (activity.intentArticle != null) {
            OriginalCommentPageActivity.start(activity, activity.intentArticle, showInput);
        }
    }

    /**
     * Decides whether the player's list must change before it connects. With a player and an empty
     * playList, the feed list is fetched and a change is marked only when the player is on another
     * list or lacks this article. With a non-empty playList, only the change is marked. Without a
     * player, a change is always marked, and the list is fetched if playList is empty.
     */
    public static void playAudio(NewsDetailActivity activity, ListArticle article) {
        PlaybackController controller = AudioPlayerManager.getInstance().player;
        if (controller != null) {
            if (activity.isRecommendEmpty()) {
                if (!activity.isPlayingCurrentList() || activity.indexOfArticle(controller.getPlayList(), article.id) == -1) {
                    activity.fetchAudioList(article);
                    activity.pendingAudioPlay = true;
                }
            } else if (!activity.isPlayingCurrentList() || activity.indexOfArticle(controller.getPlayList(), article.id) == -1) {
                activity.pendingAudioPlay = true;
            }
        } else {
            if (activity.isRecommendEmpty()) {
                activity.fetchAudioList(article);
            }
            activity.pendingAudioPlay = true;
        }
        // The connect callback runs handlePlayerReady, and the DurationEvent with value 1 makes
        // the player bar appear.
        AudioPlayerManager.getInstance().connect(player -> activity.handlePlayerReady(article, player));
        RxBus.Holder.INSTANCE.subject.onNext(new DurationEvent(1));
    }

    /**
     * Applies any pending list change, releases the audio-list latch, then toggles playback. If
     * this article is current and buffering, it pauses; if current but not buffering, it seeks to
     * the buffered position at its index and plays; otherwise it seeks to the article's start and
     * plays. Each path is reported.
     */
    public void handlePlayerReady(ListArticle article, PlaybackController controller) {
        if (pendingAudioPlay) {
            if (isRecommendEmpty()) {
                // With no playList, only this article is set; otherwise the whole cached list is
                // set under playListName.
                controller.setPlayArticle(playListName, article);
            } else {
                controller.setPlayList(playListName, playList);
            }
            pendingAudioPlay = false;
        }
        CountDownLatch latch = audioLatch;
        if (latch != null) {
            latch.countDown();
        }
        Report.Builder builder;
        if (TextUtils.equals(controller.getCurrentMediaId(), article.id)) {
            if (controller.isBuffering()) {
                controller.pause();
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
                builder = new Report.Builder();
                builder.itemId = article.id;
                builder.action = "button_click";
                builder.refer = "listen_detail_pausebutton";
                Analytics.reportOrQueue(builder.build());
            } else {
                long bufferedPosition = controller.getBufferedPosition();
                int targetIndex = indexOfArticle(controller.getPlayList(), article.id);
                // Playback resumes only when the buffered position is not negative and the article
                // is in the player's list; for example, position 12000 at index 2 seeks window 2
                // to 12000 ms.
                if (bufferedPosition >= 0L && targetIndex >= 0) {
                    controller.seekToWindow(targetIndex, bufferedPosition);
                    controller.play();
                }
                builder = new Report.Builder();
                builder.itemId = article.id;
                builder.action = "button_click";
                builder.refer = "listen_detail_playbutton";
                Analytics.reportOrQueue(builder.build());
            }
        } else {
            int index = indexOfArticle(controller.getPlayList(), article.id);
            if (index != -1) {
                controller.seekToWindow(index, 0L);
                controller.play();
            }
            builder = new Report.Builder();
            builder.itemId = article.id;
            builder.action = "button_click";
            builder.refer = "listen_detail_playbutton";
            Analytics.reportOrQueue(builder.build());
        }
    }

    /**
     * Linear search by article id; a null or empty list, or a null id, returns -1 before the loop.
     */
    public final int indexOfArticle(List<ListArticle> articles, String id) {
        if (articles == null || articles.isEmpty() || id == null) {
            return -1;
        }
        for (int i = 0; i < articles.size(); i++) {
            ListArticle article = articles.get(i);
            if (TextUtils.equals(id, article.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the like state and count into each comment row with the event's comment id and
     * refreshes that row. The scan stops after the second match, so at most two rows are updated.
     */
    public final void onCommentLiked(CommentLikeEvent event) {
        int index = 0;
        for (int i = 0; i < detailItems.size(); i++) {
            if (detailItems.get(i).data instanceof Comment) {
                Comment comment = (Comment) detailItems.get(i).data;
                if (comment != null && TextUtils.equals(event.comment.commentId, comment.commentId)) {
                    comment.like = event.comment.like;
                    comment.likeCount = event.comment.likeCount;
                    detailAdapter.notifyItemChanged(i);
                    index++;
                    if (index > 1) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The web video view fills videoContainer while the content is hidden. The current system UI
     * flags are saved before the immersive ones are applied, so exitFullScreen can restore them.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        videoContainer.setVisibility(View.VISIBLE);
        videoContainer.addView(view);
        contentContainer.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        isFullScreen = true;
    }
}

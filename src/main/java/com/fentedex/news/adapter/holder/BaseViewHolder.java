/*
 * Base class for RecyclerView holders that show feed items. The constructor finds the optional
 * follow-recommend stub and calls the subclass's initView. bind stores the item, channel and
 * presenter, then either applies a payload-only update or does a full bind: exposure reporting,
 * topic tags, restoring cached follow recommendations, and finally the subclass's bindContent.
 * Shared helpers open articles, start audio playback through AudioPlayerManager and build Report
 * entries for impressions and clicks. Audio playback and the background feed-audio list load stay
 * in order through audioLoadLatch, and the follow-recommend panel state is cached on the article's
 * recommendListData so that a rebind can restore it.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.network.ServiceFactory;
import app.helper.AppUtils;
import app.rx.HandlerUtils;
import app.rx.PreferenceStore;
import app.rx.RxBus;
import app.ads.AppConfig;
import app.feed.ArticlePresenter;
import app.feed.DataCallback;
import app.feed.FeedItem;
import app.follow.recommend.FollowListPresenter;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.feed.PlayListManager;
import app.player.service.PlayerExecutors;
import app.push.notify.NewsUtils;
import app.special.topic.SpecialTopicFragment;
import app.report.exposure.view.ViewReportable;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.fentedex.news.data.TrendsForYouData;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * bind casts the presenter's item to T without checking it, so a holder must only be bound to
 * positions whose item is a T. getArticle tests for ListArticle separately, because T may be
 * another FeedItem type such as TrendsForYouData.
 */
public abstract class BaseViewHolder<T extends FeedItem> extends RecyclerView.ViewHolder {

    /**
     * setTitleTextColor uses grayTextColor for read titles and darkTextColor for unread ones.
     */
    public static final int grayTextColor = Color.parseColor("#9ca0ab");
    public static final int darkTextColor = Color.parseColor("#1b1e25");
    /**
     * Set at the start of each bind and null before the first bind.
     */
    public T data;
    public ArticlePresenter dataProvider;
    public String channelId;
    /**
     * loadFeedAudioList creates this latch with a count of one. The connect callback in
     * playAudioArticle counts it down, and the worker thread in loadFeedAudioList waits on it, so
     * the fetched list is applied only after that callback has set up the player.
     */
    public CountDownLatch audioLoadLatch;
    /**
     * Holds the latest feed-audio request. playAudioArticle cancels it once it has executed, and
     * its response handler then drops the result.
     */
    public Call<BaseResponse<List<ListArticle>>> feedAudioCall;
    /**
     * Set when the player's playlist does not match this presenter's list or lacks the article.
     * The connect callback reads it, sets the new list and clears it.
     */
    public boolean needsPlaylistUpdate;
    @Nullable
    public AppCompatImageView followRecommendIcon;
    @Nullable
    public FollowRecommendPanel followRecommendPanel;
    /**
     * Fetched lazily by openShortLink and kept for later calls.
     */
    public UIBusService uiBusService;
    public Fragment fragment;
    public FragmentActivity activity;
    @Nullable
    public ViewStub followRecommendStub;

    public BaseViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
            @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.activity = activity;
        // Looked up before initView runs, so the field is already set while the subclass builds
        // its views.
        followRecommendStub = itemView.findViewById(R.id.panel_follow_recommend_viewstub);
        // This runs inside the super constructor. Subclass fields with initializers are assigned
        // only after it returns, so initView must not rely on them, and any value it stores in
        // such a field is overwritten.
        initView(itemView);
        System.currentTimeMillis();
    }

    public abstract void initView(@NonNull View itemView);

    /**
     * Inflates the stub and finds the panel and the icon. When asked to, and the item is a
     * ListArticle, it hides the panel and requests recommendations for the publisher. A result is
     * applied only if it still matches the panel's tag and is not empty.
     */
    public void bindFollowRecommend(boolean showFollowRecommend) {
        if (followRecommendStub != null) {
            // Making the stub visible inflates its layout, so the findViewById calls below can
            // find the panel and the icon.
            followRecommendStub.setVisibility(View.VISIBLE);
        }
        followRecommendPanel = itemView.findViewById(R.id.panel_follow_recommend);
        if (followRecommendPanel != null) {
            // Before any presenter is set, getRefer returns null and the concatenated refer
            // becomes "null_recommended".
            followRecommendPanel.setRefer(getRefer() +"_recommended");
        }
        followRecommendIcon = itemView.findViewById(R.id.iv_follow_recommend);
        if(showFollowRecommend && followRecommendPanel != null && getArticle() != null) {
            ListArticle article = getArticle();
            // Articles without a publisher use an empty id, which is then both the tag and the
            // request key.
            final String followId = article.publisher != null ? article.publisher.authorId : "";
            // Kept hidden until data arrives. setFollowRecommendExpanded then shows it through the
            // stub.
            followRecommendPanel.setVisibility(View.GONE);

            //check clears recommend bar
            followRecommendPanel.setClearListener(new FollowRecommendListAdapter.FollowChangeListener() {
                @Override
                public void onRemoved(FollowLabelData labelData) { }

                @Override
                public void onEmpty() {
                    if(followRecommendPanel != null) {
                        followRecommendPanel.setVisibility(View.GONE);
                    }
                    if(followRecommendIcon != null) {
                        followRecommendIcon.setVisibility(View.GONE);
                    }
                }
            });

            // The tag records which publisher the panel is waiting for. A later bind for another
            // article overwrites it.
            followRecommendPanel.setTag(followId);
            followRecommendPanel.fetchRecommendations(2, followId, new DataCallback() {
                @Override
                public void onGetData(Object data) {
                    // The callback must deliver a FollowRecommendListData; any other type throws
                    // ClassCastException here.
                    FollowRecommendListData recommendListData = ((FollowRecommendListData)data);

                    // Example: a request for author "A" is sent, then the holder is recycled and
                    // the tag becomes "B". When A's response arrives late, the equals check fails
                    // and the response is dropped. Empty results are ignored.
                    if (TextUtils.equals(recommendListData.getFollowId(), (String) followRecommendPanel.getTag()) && recommendListData.getSize() > 0) {
                        followRecommendPanel.setData(recommendListData);
                        // Cached on the article so that bind can restore the panel when the holder
                        // is rebound or recycled.
                        article.recommendListData = recommendListData;
                        // The size is already known to be positive here, so a result that is
                        // applied always opens the panel.
                        setFollowRecommendExpanded(recommendListData.getSize() > 0);
                    }
                }

                @Override
                public void onFailure(Throwable errorMessage) {
                }
            });
        }
    }

    /**
     * Shows or hides the stub, sets the icon's arrow and makes its click toggle the state, and
     * stores the state on the cached recommendation data. The method does nothing when the layout
     * has no stub.
     */
    public final void setFollowRecommendExpanded(boolean expanded) {
        if (followRecommendStub != null) {
            followRecommendStub.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // Looked up again because the line above may have just inflated the stub.
            AppCompatImageView followRecommendIcon = itemView.findViewById(R.id.iv_follow_recommend);
            this.followRecommendIcon = followRecommendIcon;
            if (followRecommendIcon != null) {
                followRecommendIcon.setImageResource(expanded ? R.drawable.ic_follow_up : R.drawable.ic_follow_down);
                followRecommendIcon.setVisibility(View.VISIBLE);
                // The listener captures the current state. Example: a call with true shows the up
                // arrow; a click calls this with false, which hides the stub and installs a
                // listener that passes true.
                followRecommendIcon.setOnClickListener(v -> setFollowRecommendExpanded(!expanded));
            }
            if (getRecommendListData() != null) {
                // Persisting the flag lets bind decide between expanding and collapsing when the
                // holder is rebound.
                getRecommendListData().setExpanded(expanded);
            }
        }
    }

    /**
     * Null for items that are not ListArticle, and before the first bind.
     */
    public final ListArticle getArticle() {
        if (data instanceof ListArticle) {
            return (ListArticle)data;
        }
        return null;
    }

    /**
     * Null when the item is not an article or when no recommendations have been cached on it.
     */
    public final FollowRecommendListData getRecommendListData() {
        if (getArticle() != null) {
            return getArticle().recommendListData;
        }
        return null;
    }

    /**
     * Null until bind has stored a presenter.
     */
    public String getRefer() {
        if (dataProvider != null) {
            return dataProvider.getRefer();
        }
        return null;
    }

    /**
     * Returns early when there is no presenter, when the article is already playing, or when it
     * has no audio or an empty URL. A new playlist is marked as needed when the player's playlist
     * name differs from the presenter's or the article is missing from it. Feed-audio presenters
     * also start a server fetch for the full list.
     */
    public void playAudioArticle(ListArticle article) {
        if (dataProvider == null) {
            return;
        }
        if (article.isAudioPlaying) {
            return;
        }
        if (article.audioVO == null) {
            return;
        }
        if (TextUtils.isEmpty(article.audioVO.audioUrl)) {
            return;
        }
        // Cancelling the earlier request makes its late response return early through the
        // isCanceled check in loadFeedAudioList.
        if (feedAudioCall != null && feedAudioCall.isExecuted()) {
            feedAudioCall.cancel();
        }
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        if (playbackController != null) {
            List<ListArticle> playList = playbackController.getPlayList();
            if (dataProvider.isFeedAudioList()) {
                boolean playListSame = TextUtils.equals(playbackController.getPlayListName(), dataProvider.getPlayListName());
                int indexInPlayList = indexOfArticle(playList, article.id);
                // Example: the player holds list "X" while the presenter's list is "Y", or the
                // names match but the article's id is absent. Either case triggers the update.
                if (!playListSame || indexInPlayList == -1) {
                    loadFeedAudioList(article);
                    needsPlaylistUpdate = true;
                }
            } else {
                boolean playListSame = TextUtils.equals(playbackController.getPlayListName(), dataProvider.getPlayListName());
                int indexInPlayList = indexOfArticle(playList, article.id);
                if (!playListSame || indexInPlayList == -1) {
                    needsPlaylistUpdate = true;
                }
            }
        } else {
            // Without a controller there is nothing to compare against, so the playlist is always
            // replaced.
            if (dataProvider.isFeedAudioList()) {
                loadFeedAudioList(article);
            }
            needsPlaylistUpdate = true;
        }

        // Feed-audio presenters first get only the tapped article, and the full list arrives later
        // from loadFeedAudioList; other presenters get their whole audio list now. Counting the
        // latch down lets any waiting list load continue.
        AudioPlayerManager.getInstance().connect(playbackController1 -> {
            if (needsPlaylistUpdate) {
                if (dataProvider.isFeedAudioList()) {
                    playbackController1.setPlayArticle(dataProvider.getPlayListName(), article);
                } else {
                    playbackController1.setPlayList(dataProvider.getPlayListName(), dataProvider.getAudioArticleList());
                }

                needsPlaylistUpdate = false;
            }
            // The latch is null when no feed-audio load was ever started by this holder.
            if (audioLoadLatch != null) audioLoadLatch.countDown();
            // Playback starts only if the article is in the controller's list after the update;
            // otherwise the callback ends without playing.
            int indexInPlayList = indexOfArticle(playbackController1.getPlayList(), article.id);
            if (indexInPlayList != -1) {
                playbackController1.setRepeatMode(indexInPlayList);
                playbackController1.play();
            }
        });

        RxBus rxBus = RxBus.Holder.INSTANCE;
        // Published whether or not playback ends up starting.
        rxBus.subject.onNext(new DurationEvent(1));
        // report
        Report.Builder playBuilder = new Report.Builder();
        playBuilder.channelId = this.channelId;
        playBuilder.itemId = article.id;
        playBuilder.sourceType = "0";
        playBuilder.refer = this.getRefer();
        playBuilder.action = "audio_play";
        playBuilder.intervalTime = 0L;
        playBuilder.actionParam = article.isAudio ? "listen" : null;
        Analytics.reportOrQueue(playBuilder.build());
    }

    /**
     * Returns true only when a UIBusService exists and openUri accepts the link. A null article,
     * an empty link or no service returns false, so openArticle falls back to its other routes.
     */
    public boolean openShortLink(ListArticle article) {
        if (article != null && !TextUtils.isEmpty(article.shortLink)) {
            if (uiBusService == null) {
                uiBusService = AppUtils.getService(UIBusService.class);
            }
            if (uiBusService != null) {
                return uiBusService.openUri(article.shortLink, null);
            }
        }
        return false;
    }

    /**
     * For ids in AppConfig's channel set, the "latest_news_a" preference decides whether the
     * mapped card title replaces the article title. Example: flag true and a mapped "Top" returns
     * "Top" and logs event_a_show; flag false keeps the title and logs event_b_show. An empty
     * mapped title keeps the original title.
     */
    public String getDisplayTitle(ListArticle article) {
        boolean isCardExp = false;
        String title = article.title;
        boolean showCard = AppConfig.containsChannel(article.id);
        if (showCard) {
            isCardExp = ((PreferenceStore) BaseApplication.getPreferences()).getBoolean("latest_news_a", false);
            if (isCardExp) {
                String cardTitle = AppConfig.channelIds.get(article.id);
                if (!TextUtils.isEmpty(cardTitle)) {
                    title = cardTitle;
                }
            }
            Analytics.logEvent(isCardExp ? "event_a_show" : "event_b_show");
        }
        return title;
    }

    /**
     * Reads the same preference as getDisplayTitle, so clicks are logged under the same variant as
     * the matching shows. Ids outside the set log nothing.
     */
    public static void logEventClick(String articleId) {
        boolean needSetA = AppConfig.containsChannel(articleId);
        if (needSetA) {
            boolean isCardExp = ((PreferenceStore) BaseApplication.getPreferences()).getBoolean("latest_news_a", false);
            Analytics.logEvent(isCardExp ? "event_a_click" : "event_b_click");
        }
    }

    /**
     * Needs a non-null dataProvider, because the play list name is read from it.
     */
    public Intent createDetailIntent(ListArticle article) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", article.id);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("key_like_number", article.likeNum);
        intent.putExtra("article", article);
        intent.putExtra("play_list_name", dataProvider.getPlayListName());
        return intent;
    }

    /**
     * Click report with action "10". Unlike the impression builder, it carries the short link and
     * no title. It always returns a new builder.
     */
    public Report.Builder createPlayReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = this.channelId;
        builder.itemId = article.id;
        builder.videoId = article.sid;
        builder.link = article.shortLink;
        builder.assetMode = article.isOffline ? "offline" : null;
        builder.sourceType = "0";
        builder.refer = this.getRefer();
        builder.action = "10";
        builder.intervalTime = 0L;
        builder.actionParam = article.isAudio ? "listen" : null;
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    /**
     * Null when the article or its special coverage is missing.
     */
    public String getSpecialCoverageId(ListArticle article) {
        String id = null;
        if (article != null && article.specialCoverageVO != null) {
            id = article.specialCoverageVO.getId();
        }
        return id;
    }

    /**
     * Clears the panel's data but keeps the article's cached recommendations. A later full bind
     * whose cache is expanded shows the panel again.
     */
    public void hideFollowRecommend() {
        if (followRecommendStub != null) {
            followRecommendStub.setVisibility(View.GONE);
        }
        if(followRecommendIcon != null) {
            followRecommendIcon.setVisibility(View.GONE);
        }
        if (followRecommendPanel != null) {
            followRecommendPanel.setData(null);
        }
    }

    /**
     * False when no presenter is set, since instanceof is false for null.
     */
    public boolean isAudioSource() {
        if (dataProvider instanceof SpecialTopicFragment) {
            return true;
        }
        return dataProvider instanceof FollowListPresenter;
    }

    /**
     * Creates a fresh latch before the request is sent, so the connect callback, which runs
     * afterwards, has a latch to release. Cancelled calls, unsuccessful responses, null bodies and
     * bizCode values other than 10000 are ignored, as are failures.
     */
    public final void loadFeedAudioList(ListArticle article) {
        audioLoadLatch = new CountDownLatch(1);
        ApiService apiService = ServiceFactory.getService(ApiService.class);
        feedAudioCall = apiService.getFeedAudioList(article.id);
        feedAudioCall.enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {

                if (call != null && call.isCanceled()) {
                    return;
                }

                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().bizCode == 10000) {
                            List<ListArticle> results = response.body().data;
                            PlayerExecutors.getInstance().executor.execute(() -> {
                                // Reads the field when the task runs, so if a newer load has
                                // replaced the latch, the task waits on the newer one.
                                CountDownLatch latch = audioLoadLatch;
                                if (latch == null) {
                                    return;
                                }

                                try {
                                    // Blocks the player executor thread, not the main thread, with
                                    // no timeout, until the connect callback counts down.
                                    latch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                PlaybackController playbackController = AudioPlayerManager.getInstance().player;
                                if (playbackController != null) {
                                    // Applied on the main thread. It uses the presenter held when
                                    // the task runs, which may differ from the one at request time
                                    // if the holder was rebound.
                                    HandlerUtils.postMain(() -> playbackController.setPlayListWithAutoPlay(dataProvider.getPlayListName(), results, false));
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {

            }
        });
    }

    /**
     * Only the first payload is examined, and only the string "follow" has an effect. When the
     * publisher is no longer followed, it hides the icon and the panel and drops the cached data,
     * so a later full bind does not restore them.
     */
    public void bindPayload(int position, ArticlePresenter dataProvider, @Nullable List<Object> payloads) {
        if (payloads != null && payloads.size() > 0) {
            Object payload = payloads.get(0);
            if (payload instanceof String) {
                if (TextUtils.equals((String) payload, "follow")) {
                    if (data instanceof ListArticle) {
                        ListArticle article = (ListArticle) data;
                        if (article.publisher != null && !article.publisher.isFollow) {
                            if (followRecommendIcon != null) {
                                followRecommendIcon.setVisibility(View.GONE);
                            }
                            if (followRecommendPanel != null) {
                                followRecommendPanel.setVisibility(View.GONE);
                            }
                            // remove data
                            if (getArticle() != null) {
                                getArticle().recommendListData = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The item, channel and presenter are stored before the payload check, so payload-only updates
     * also see the current item. dataProvider must be non-null.
     */
    public void bind(int position, ArticlePresenter dataProvider, @Nullable List<Object> payloads) {
        long start = System.currentTimeMillis();
        this.data = (T) dataProvider.getData(position);
        this.channelId = dataProvider.getChannelId();
        this.dataProvider = dataProvider;
        if (payloads != null && !payloads.isEmpty()) {
            bindPayload(position, dataProvider, payloads);
            return;
        }

        if (data instanceof ListArticle) {
            ListArticle article = (ListArticle) data;
            if (itemView instanceof ViewReportable) {
                ViewReportable reportable = (ViewReportable) itemView;
                Report.Builder builder = createImpressionReportBuilder(article);
                if (builder != null) {
                    boolean forYou = "for_you".equals(channelId) || "channel_list".equals(getRefer());

                    // Detach events are ignored for the for-you channel, the channel list refer or
                    // follow-list presenters. Otherwise the built report decides. Example: refer
                    // "search_news" gives true; refer "recommend_list" with sourceType "4" gives
                    // true, but with "0" gives false.
                    boolean ignoreDetach = forYou
                            || this.dataProvider instanceof FollowListPresenter;

                    if (!ignoreDetach) {
                        // The report is built only so its fields can be read; the builder itself
                        // is what goes to the view.
                        Report report = builder.build();
                        ignoreDetach = "for_you".equals(report.channelId)
                                || "channel_list".equals(report.refer)
                                || ("4".equals(report.sourceType) && "recommend_list".equals(report.refer))
                                || "me_page".equals(report.refer)
                                || "tribe_page_latest".equals(report.refer)
                                || "tribe_page_hot".equals(report.refer)
                                || "follow_page_latest".equals(report.refer)
                                || "follow_page_hot".equals(report.refer)
                                || "special_topic_readmore".equals(report.refer)
                                || "special_topic_hot".equals(report.refer)
                                || "special_topic_latest".equals(report.refer)
                                || "search_news".equals(report.refer)
                                || "search_posts".equals(report.refer)
                                ;
                    }

                    reportable.setIgnoreDetachEvent(ignoreDetach);
                    reportable.setViewReportBuilder(builder);
                    // Called on every full bind of an article item.
                    reportable.onExposed();
                }
            }
        }
        if(data instanceof TrendsForYouData) {
            if (itemView instanceof ViewReportable) {
                ViewReportable reportable = (ViewReportable) itemView;
                // Built from a new ListArticle rather than the item. Detach is always ignored, and
                // onExposed is not called for this item type here.
                Report.Builder builder = createImpressionReportBuilder(new ListArticle());
                reportable.setIgnoreDetachEvent(true);
                if (builder != null) {
                    reportable.setViewReportBuilder(builder);
                }
            }
        }

        // The container is reset on every full bind, because a recycled holder still holds the
        // tags of its previous item.
        ViewGroup titleTopicsContainer = itemView.findViewById(R.id.title_topics_container);
        if (titleTopicsContainer != null) {
            titleTopicsContainer.setVisibility(View.GONE);
        }

        if (titleTopicsContainer != null && titleTopicsContainer.getChildCount() > 0) {
            titleTopicsContainer.removeAllViews();
        }

        if(data instanceof ListArticle) {
            ListArticle article = (ListArticle) data;
            boolean hasSpecialTopic = article.specialCoverageVO != null;
            if (hasSpecialTopic) {
                String followText = article.specialCoverageVO.getTips();
                if (titleTopicsContainer != null) {
                    titleTopicsContainer.setVisibility(View.VISIBLE);
                    titleTopicsContainer.addView(NewsUtils.createLinkTag(itemView.getContext(), followText, v -> {
                        if (!(activity instanceof SpecialTopicActivity)) {
                            // Items whose type is 19 pass no article to the special topic screen.
                            // Inside SpecialTopicActivity the tag does nothing.
                            SpecialTopicActivity.start(activity, article.specialCoverageVO.getId(), 19 == article.getType() ? null : article, getRefer());
                        }
                    }));
                }
            }
            TopicVOBean relatedTopics = article.topicVO;
            boolean hasRelatedTopics =
                    relatedTopics != null && relatedTopics.getTopicList() != null &&
                            relatedTopics.getTopicList().size() > 0;
            if (hasRelatedTopics) {
                if (titleTopicsContainer != null) {
                    titleTopicsContainer.setVisibility(View.VISIBLE);
                }

                int maxFollowTopics = 5;
                if(this instanceof BigPicViewHolder) {
                    maxFollowTopics = 3;
                }
                // the special topic tag takes one of the slots
                if (hasSpecialTopic) {
                    maxFollowTopics--;
                }
                // Example: a BigPicViewHolder with a special topic and six related topics allows
                // two topic tags, shown after the special topic tag.
                int size = relatedTopics.getTopicList().size() > maxFollowTopics ? maxFollowTopics : relatedTopics.getTopicList().size();
                for (int i = 0; i < size; i++) {
                    RelatedTopicsBean relatedTopicsBean = relatedTopics.getTopicList().get(i);
                    if (titleTopicsContainer != null) {
                        titleTopicsContainer.addView(NewsUtils.createLinkTag(itemView.getContext(), relatedTopicsBean.getTopicName(), v -> {
                            // Subclasses can react through this hook before the topic homepage
                            // opens.
                            onCustomEvent(relatedTopicsBean.getTopicId());
                            NewsTopicHomepageActivity.start(activity, relatedTopicsBean.getTopicId(), getRefer());

                        }));
                    }
                }
            }
        }

        //load follow recommends list
        if (followRecommendPanel != null) {
            followRecommendPanel.setRefer(getRefer() +"_recommended");
        }
        // The local variable hides the data field. An expanded cache refills the panel only when
        // bindFollowRecommend has already found it; a collapsed cache hides the stub and shows the
        // down arrow.
        FollowRecommendListData data = getRecommendListData();
        if(data != null && data.getSize() > 0) {
            if (data.isExpanded()) {
                // from cache
                if (followRecommendPanel != null) {
                    followRecommendPanel.setData(data);
                    setFollowRecommendExpanded(true);
                }
            } else {
                setFollowRecommendExpanded(false);
            }
        }
        // Runs last, so subclasses see the updated data, channelId, dataProvider and shared views.
        bindContent();
        long end = System.currentTimeMillis();
    }

    public abstract void bindContent();

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The title a card shows for the article: its title, or nothing when it has none.
     */
    public String getFilterName(ListArticle article) {
        return article.title == null ? "" : article.title;
    }

    /**
     * Greys the title of an article the user already opened.
     */
    public void updateTitleColor(TextView titleView, boolean clicked) {
        titleView.setTextColor(titleView.getResources().getColor(clicked ? R.color.blue_grey : R.color.dark));
    }

    /**
     * No-op hook that runs when a related-topic tag is clicked.
     */
    public void onCustomEvent(String topicId) {

    }

    /**
     * Marks the article as clicked on both the article and the presenter, logs the click and
     * publishes the presenter's audio list to PlayListManager. It then tries, in order, a short
     * link, the special topic screen (unless skipped, the id is empty, or it is already in
     * SpecialTopicActivity) and the detail screen. The click report is sent on every route.
     */
    public void openArticle(ListArticle article, boolean skipSpecialTopic) {
        article.isClicked = true;
        dataProvider.setClicked(article.id, true);
        logEventClick(article.id);
        Analytics.logEvent("news_clicked", "channel", channelId);
        PlayListManager.getInstance().setPlayList(dataProvider.getPlayListName(), dataProvider.getAudioArticleList());
        if (!openShortLink(article)) {
            if (!skipSpecialTopic && article.specialCoverageVO != null
                    && !TextUtils.isEmpty(article.specialCoverageVO.getId())
                    && !(activity instanceof SpecialTopicActivity)) {
                SpecialTopicActivity.start(activity, article.specialCoverageVO.getId(), article, getRefer());
            } else {
                Intent intent = createDetailIntent(article);
                if (TextUtils.equals(channelId, "listening")) {
                    // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, and
                    // no result comes back on this route.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.instance.startActivity(intent);
                } else if (fragment != null) {
                    // The result is delivered to the fragment's onActivityResult with request code
                    // 123.
                    fragment.startActivityForResult(intent, 123);
                } else {
                    // Lists shown without a fragment (HeadlineActivity) start from their activity.
                    activity.startActivityForResult(intent, 123);
                }
            }
        }
        Report.Builder builder = createPlayReportBuilder(article);
        if (builder != null) {
            Analytics.reportOrQueue(builder.build());
        }
    }

    /**
     * Linear search that returns the first match, using TextUtils.equals. Example: ids "a","b","b"
     * with "b" returns 1. A null or empty list, or a null id, returns -1.
     */
    public final int indexOfArticle(List<ListArticle> articleList, String articleId) {
        if (articleList == null || articleList.isEmpty() || articleId == null) {
            return -1;
        }

        for (int i = 0; i < articleList.size(); i++) {
            if (TextUtils.equals(articleId, articleList.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Impression report with action "01". It adds the title and omits the short link that the
     * click builder sets.
     */
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.itemId = article.id;
        builder.videoId = article.sid;
        builder.assetMode = article.isOffline ? "offline" : null;
        builder.title = article.title;
        builder.action = "01";
        builder.refer = this.getRefer();
        builder.channelId = this.channelId;
        builder.actionParam = article.isAudio ? "listen" : null;
        builder.sourceType = "0";
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    /**
     * Uses the fixed colors above, unlike updateTitleColor, which reads its colors from resources.
     */
    public void setTitleTextColor(TextView tv, boolean isRead) {
        if (isRead) {
            tv.setTextColor(grayTextColor);
        } else {
            tv.setTextColor(darkTextColor);
        }
    }
}

/*
 * Podcast detail screen that receives an episode either as a full AudioVO in the intent or as an
 * id that the presenter loads. showAudioDetail then fills the header, the publisher row, the
 * follow button, the description, the share/like and comment bars, the player controls and the
 * comments fragment. The presenter calls back through the ListenDetailView methods, which switch
 * the StateManager placeholder built in onCreate. Views are looked up once and kept in viewCache
 * by findCachedView. A SeekEvent carrying this instance's hash code closes older detail pages, and
 * the RxBus subscriptions live in disposables until onDestroy.
 */
package com.fentedex.news.listening.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import app.account.AccountSelectListener;
import app.analytics.Analytics;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.ViewIds;
import app.event.CommentNumEvent;
import app.push.notify.NewsUtils;
import app.player.model.PlaybackController;
import app.player.model.SeekEvent;
import app.listening.ui.AppBarOffsetListener;
import app.listening.ui.DetailRetryListener;
import app.listening.ui.ExpandAppBarRunnable;
import app.listening.ui.PlayerReadyListener;
import app.listening.ui.TitleBarLayoutListener;
import app.player.service.AudioPlayerManager;
import core.app.news.listening.view.ListenDetailView;
import app.ui.custom.CommentBottomHelper;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView.MultiTypeBuilder;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.ErrorItemBinder;
import app.ui.placeholder.NetworkErrorItemBinder;
import app.ui.placeholder.NoRelatedItemBinder;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.RecommendPodcastAdapter;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.model.ListenDetailModel;
import com.fentedex.news.listening.presenter.ListenDetailPresenter;
import com.fentedex.news.listening.widget.PlayerControlView;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.google.android.exoplayer2.Player;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import app.helper.AppUtils;

public final class PodcastDetailActivity extends BaseActivity<ListenDetailPresenter, ListenDetailModel> implements

        View.OnClickListener, ListenDetailView {
    /**
     * Backing list for recommendPodcastAdapter; showRecommendPodcasts replaces its contents in
     * place, so the adapter keeps the same list reference.
     */
    public final List<PodcastData> recommendData = new ArrayList<>();
    public RecommendPodcastAdapter recommendPodcastAdapter;



    /**
     * Set by PlaylistClickListener each time the playlist button opens a new dialog.
     */
    public PlaylistListDialogFragment playlistDialog;
    /**
     * The episode currently shown; it is null until showAudioDetail first runs, which is why click
     * and event handlers check it.
     */
    public AudioVO audioVO;
    /**
     * Added by the first showAudioDetail; later calls reuse it and reload its comments for the new
     * episode.
     */
    public CommentsFragment commentsFragment;
    /**
     * Placeholder controller registered over the loading frame in onCreate; every show* state
     * method goes through it, so none of them may run before onCreate.
     */
    public StateManager<Object> loadService;
    /**
     * Set only on the id path of handleIntent; when true, a matching CommentNumEvent schedules the
     * app bar runnable.
     */
    public boolean isComment;
    /**
     * Raw map from view id to View, created and filled lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void showError() {
        loadService.loadLayout.showCallback(ErrorItemBinder.class);
    }

    @Override
    public void showRecommendPodcasts(List<PodcastData> data) {
        // The recommend heading is only made visible for a non-empty list; an empty list leaves
        // the heading as it was but still clears the adapter data.
        if (!data.isEmpty()) {
            TextView recommend = (TextView) findCachedView(ViewIds.recommend);
            recommend.setVisibility(View.VISIBLE);
        }
        recommendData.clear();
        recommendData.addAll(data);
        recommendPodcastAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        // This shows the EmptyItemBinder placeholder; LoadingHolder is only the default state
        // registered in onCreate.
        loadService.loadLayout.showCallback(EmptyItemBinder.class);

    }

    @Override
    public void showNetworkError() {
        loadService.loadLayout.showCallback(NetworkErrorItemBinder.class);
    }

    @Override
    public void showEmpty() {
        loadService.loadLayout.showCallback(NoRelatedItemBinder.class);

    }



    @Override
    public void onClick(View v) {
        // Dispatches on view identity through the cached lookups: name or logo opens the author
        // page, share reports and opens the share dialog, back acts like the system back key. The
        // title bar is also registered with this listener but matches no branch.
        if (v == findCachedView(ViewIds.tvName) || v == findCachedView(ViewIds.ivLogo)) {
            if (audioVO != null) {
                if (audioVO.publisher != null) {
                    PodcastAuthorActivity.start(this, audioVO.publisher.authorId);
                }
            }
        } else if (v == findCachedView(ViewIds.ivShare)) {
            if (audioVO != null) {
                //share
                Report.Builder builder = new Report.Builder();
                builder.itemId = audioVO.id;
                builder.sourceType = "6";
                builder.action = "22";
                builder.refer = "podcast_detail";
                Analytics.reportOrQueue(builder.build());
                NewsUtils.showCircleShareDialog(getSupportFragmentManager(), audioVO);
            }
        } else if (v == findCachedView(ViewIds.iv_back)) {
            onBackPressed();
        }
    }

    /**
     * Holds the RxBus subscriptions made in onCreate; disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * -1 means no sort type was passed; set from the sortType extra on the id path of
     * handleIntent.
     */
    public int sortType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale change it makes is in place when the layout
        // and strings below are inflated.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
        setContentView(R.layout.activity_podcast_detail);
        NewsUtils.applyTranslucentStatusBar(this, 30, findCachedView(ViewIds.statusbar_holder));

        // The adapter wraps recommendData itself, so clear/addAll on that list followed by
        // notifyDataSetChanged refreshes the recommendations.
        recommendPodcastAdapter = new RecommendPodcastAdapter(recommendData, this);
        RecyclerView recommendRecyclerView = (RecyclerView) findCachedView(ViewIds.recommendRecyclerView);
        recommendRecyclerView.setAdapter(recommendPodcastAdapter);
        AppCompatImageView ivBack = (AppCompatImageView) findCachedView(ViewIds.iv_back);
        ivBack.setOnClickListener(this);
        FollowButton followButton = (FollowButton) findCachedView(ViewIds.followButton);
        // The follow button's two labels come from string resources here, before any follow state
        // is set.
        followButton.followedText = getString(R.string.btn_subscribed);
        followButton.unfollowedText = getString(R.string.btn_subscribe);
        LinearLayout titleBar = (LinearLayout) findCachedView(ViewIds.titleBar);
        titleBar.setOnClickListener(this);
        AppBarLayout appBarLayout = (AppBarLayout) findCachedView(ViewIds.appBarLayout);
        if (appBarLayout != null) {
            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                boolean hasAppBarBehavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior() instanceof AppBarLayout.Behavior;
            }
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new TitleBarLayoutListener(this));
        // The back arrow starts tinted dark; showAudioDetail tints it pale grey once content is
        // shown.
        int color = getResources().getColor(R.color.dark);
        ivBack.setImageDrawable(NewsUtils.tintDrawable(appBarLayout.getContext(), R.drawable.ic_back_svg_pale_grey_four, color));
        // Registers every placeholder state that the show* methods switch between; LoadingHolder
        // is the default until the presenter reports a result, and retry taps go to a
        // DetailRetryListener holding this activity.
        MultiTypeBuilder builder = new MultiTypeBuilder();
        builder.callbacks.add(new LoadingHolder());
        builder.callbacks.add(new NoRelatedItemBinder(R.string.no_related_content));
        builder.callbacks.add(new EmptyItemBinder());
        builder.callbacks.add(new ErrorItemBinder());
        builder.callbacks.add(new NetworkErrorItemBinder());
        builder.defaultCallback = LoadingHolder.class;
        loadService = builder.build().register((FrameLayout) findCachedView(ViewIds.loading), new DetailRetryListener(this));
        Intent intent = getIntent();
        // The intent is handled only after loadService exists, because the path with no extras
        // shows a placeholder through it.
        handleIntent(intent);

        // Posted before the subscription below exists; any instance that receives this event with
        // its own hash code compares equal and stays open, while older pages see a different
        // value.
        RxBus.Holder.INSTANCE.subject.onNext(new SeekEvent(hashCode()));

        // Only the most recently opened detail page stays open
        disposables.add(RxBus.Holder.INSTANCE.toObservable(SeekEvent.class).subscribe(seekEvent -> {
            if (hashCode() != seekEvent.value) {
                finish();
            }
        }));
        // Comment count events are moved to the main thread and filtered to this episode's topic
        // id; stream errors go to ErrorConsumer, which drops them.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(CommentNumEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(new Consumer<CommentNumEvent>() {
                    @Override
                    public void accept(CommentNumEvent r) {
                        String topicId = r.topicId;
                        // TextUtils.equals treats two nulls as equal, so an event with a null
                        // topic id passes while audioVO is still null.
                        if (!TextUtils.equals(topicId, audioVO == null ? null : audioVO.topicId)) {
                            return;
                        }
                        if (AppUtils.isActivityGone(PodcastDetailActivity.this)) {
                            return;
                        }
                        if (isComment) {
                            CommentBottomView commentBottomView = (CommentBottomView) findCachedView(ViewIds.commentBottomView);
                            // Only pages opened for comments react; the runnable receives the
                            // event and runs 100 ms later on the comment bar's message queue.
                            commentBottomView.postDelayed(new ExpandAppBarRunnable(PodcastDetailActivity.this, r), 100L);
                        }
                    }
                }, ErrorConsumer.INSTANCE));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the SeekEvent and comment subscriptions from acting on this destroyed
        // page.
        RxBus.disposeCompositeIfActive(disposables);
        PlayerControlView playerControl = (PlayerControlView) findCachedView(ViewIds.playerControl);
        if (playerControl != null) {
            // Detaches the player from the control view so the view no longer refers to it once
            // the page is gone.
            playerControl.setPlayer(null);
        }
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        PlaybackController player = audioPlayerManager.player;
        if (player != null) {
            // The player is reached through the manager singleton, so the listener is removed from
            // its playback parameters explicitly.
            player.getPlaybackParameters().removeListener(playerListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((AppBarLayout) findCachedView(ViewIds.appBarLayout)).setExpanded(true, false);
        // The launchers use REORDER_TO_FRONT, so an existing page gets its next launch here;
        // setIntent keeps getIntent in line with that latest intent.
        setIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * With an AudioVO extra the episode is rendered at once and the detail is not loaded through
     * the presenter. With an id extra the loading placeholder stays until the presenter calls
     * back. Both paths request recommendations for the same id. Example: start(context, "42")
     * leads to isComment false, sortType -1, initData("42") and recommendPodcast("42").
     */
    public final void handleIntent(Intent intent) {
        AudioVO audioVO = intent.getParcelableExtra("audio_vo");
        if (audioVO != null) {
            showAudioDetail(audioVO);
            mPresenter.recommendPodcast(audioVO.id);
        } else {
            // isComment and sortType change only on this path, so a later launch with an AudioVO
            // keeps the earlier values.
            isComment = intent.getBooleanExtra("isComment", false);
            sortType = intent.getIntExtra("sortType", -1);
            String id = intent.getStringExtra("id");
            if (id == null) {
                // An intent with neither extra shows the no-related-content placeholder and loads
                // nothing.
                loadService.loadLayout.showCallback(NoRelatedItemBinder.class);
                return;
            }
            mPresenter.initData(id);
            mPresenter.recommendPodcast(id);
        }
    }

    @Override
    public void showAudioDetail(AudioVO audioVO) {
        // Runs for the first episode and again for later ones, from a new intent or the player
        // listener, so every listener is set anew each time and the comments fragment is reused
        // rather than added twice.
        this.audioVO = audioVO;
        //report
        Report.Builder builder = new Report.Builder();
        builder.itemId = audioVO.id;
        builder.sourceType = "6";
        builder.action = "03";
        builder.refer = "podcast_detail";
        Analytics.reportOrQueue(builder.build());
        // The back arrow is tinted pale grey now that the header content replaces the placeholder.
        int color = getResources().getColor(R.color.pale_grey_four);
        AppCompatImageView ivBack = (AppCompatImageView) findCachedView(ViewIds.iv_back);
        AppBarLayout appBarLayout = (AppBarLayout) findCachedView(ViewIds.appBarLayout);
        ivBack.setImageDrawable(NewsUtils.tintDrawable(appBarLayout.getContext(), R.drawable.ic_back_svg_pale_grey_four, color));
        // Hides whichever placeholder state was showing and reveals the detail content.
        loadService.showContent();

        ArticleSource publisher = audioVO.publisher;
        // The publisher row and follow button are set up only when the episode has a publisher.
        if (publisher != null) {
            CircleImageView ivLogo = (CircleImageView) findCachedView(ViewIds.ivLogo);
            TextView tvName = (TextView) findCachedView(ViewIds.tvName);
            ImageUtils.loadWithPlaceholder(this, publisher.authorLogo, ivLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            tvName.setText(publisher.name);
            tvName.setOnClickListener(this);
            ivLogo.setOnClickListener(this);
            // The button state and the label below both start from publisher.isFollow, so the
            // button and FollowManager begin from the same value.
            updateFollowState(publisher.isFollow);
            FollowLabelData label = new FollowLabelData();
            label.name = publisher.name;
            label.logo = publisher.logo;
            label.isFollowed = publisher.isFollow;
            label.id = publisher.authorId;
            label.followType = "Audio";
            ((FollowButton) findCachedView(ViewIds.followButton)).setFollowListener(new FollowClickListener(label, this, audioVO));
        }
        TextView audioName = (TextView) findCachedView(ViewIds.audioName);
        audioName.setText(audioVO.title);
        // Only the first cover URL is used; a null or empty list leaves the image as it was.
        if (audioVO.coverUrls != null && !audioVO.coverUrls.isEmpty()) {
            ImageUtils.loadWithPlaceholder(this, audioVO.coverUrls.get(0), (CircleImageView) findCachedView(ViewIds.imageView), R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
        TextView listenNum = (TextView) findCachedView(ViewIds.listenNum);
        listenNum.setText(StringUtils.formatCount(audioVO.viewNum));
        // postTime is a numeric string in milliseconds or similar; Long.parseLong throws
        // NumberFormatException if it holds anything else.
        if (audioVO.postTime != null) {
            TextView tvPostTime = (TextView) findCachedView(ViewIds.tvPostTime);
            tvPostTime.setText(TimeUtils.formatPublishTime(Long.parseLong(audioVO.postTime)));
        }
        TextView tvContent = (TextView) findCachedView(ViewIds.tvContent);
        LinearLayout fullText = (LinearLayout) findCachedView(ViewIds.fullText);
        // Max lines goes back to unlimited before measuring, so a TextView reused from a longer or
        // shorter description reports the full line count of the new text.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setText(Html.fromHtml(audioVO.description == null ? "" : audioVO.description));
        // The line count is only known after layout, so the check runs in a posted Runnable.
        // Example: a 5-line description is cut to 3 lines and shows the full-text control, which
        // restores all lines and hides itself when tapped; a 2-line description hides the control.
        tvContent.post(() -> {
        if (tvContent.getLineCount() > 3) {
            tvContent.setMaxLines(3);
            fullText.setVisibility(View.VISIBLE);
            fullText.setOnClickListener(v -> {
                fullText.setVisibility(View.GONE);
                tvContent.setMaxLines(Integer.MAX_VALUE);
            });
        } else {

            fullText.setVisibility(View.GONE);
            // Replaces any expand listener left over from an earlier, longer description.
            fullText.setOnClickListener(NoOpClickListener.INSTANCE);
        }
        });

        // Share and like only report analytics events here; the region itself handles the actual
        // share and like actions.
        NewsDetailShareLikeRegionView shareLikeRegion = (NewsDetailShareLikeRegionView) findCachedView(ViewIds.shareLikeRegion);
        if (shareLikeRegion != null) {
            shareLikeRegion.setActivity(this);
            shareLikeRegion.setData(audioVO);
            shareLikeRegion.setActionListener(new NewsDetailShareLikeRegionView.ActionListener() {
                @Override
                public void onShare() {
                    //share
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "22";
                    builder.refer = "podcast_detail";
                    Analytics.reportOrQueue(builder.build());
                }

                @Override
                public void onLikeChanged(boolean liked) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = liked ? "action_like" : "action_unlike";
                    builder.refer = "podcast_detail";
                    Analytics.reportOrQueue(builder.build());
                }
            });
        }
        CommentBottomView commentBottomView = (CommentBottomView) findCachedView(ViewIds.commentBottomView);
        if (commentBottomView != null) {
            commentBottomView.setActivity(this);
            commentBottomView.bind(audioVO, "podcast_detail", new CommentBottomView.CommentActionListener() {
                @Override
                public boolean isFiltered() {
                    // Here this is the anonymous listener, not the activity.
                    return CommentBottomHelper.isFiltered(this);
                }

                @Override
                public boolean onCommentClick() {
                    // Collapses the app bar to make room for the comments, reports the comment
                    // action and returns false.
                    AppBarLayout appBarLayout = (AppBarLayout) findCachedView(ViewIds.appBarLayout);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(false);
                    }
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "action_comment";
                    builder.refer = "podcast_detail";
                    Analytics.reportOrQueue(builder.build());
                    return false;
                }
            });
        }
        PlayerControlView playerControl = (PlayerControlView) findCachedView(ViewIds.playerControl);
        // The publisher's authorId is used as the playlist id; with no publisher the playlist
        // button gets no new listener.
        String listId = publisher == null ? null : publisher.authorId;
        if (listId != null) {
            playerControl.getPlayListView().setOnClickListener(new PlaylistClickListener(playerControl, listId, this, audioVO));
        }
        // A download tap reports a click, with actionParam "login" when an account exists and null
        // otherwise, then always goes through openLoginPage; only a non-null account in the
        // callback opens the audio URL.
        playerControl.getDownLoadView().setOnClickListener(v -> {
            Report.Builder builder1 = new Report.Builder();
            builder1.itemId = audioVO.id;
            builder1.sourceType = "6";
            builder1.action = "button_click";
            builder1.refer = "podcast_detail_download";
            builder1.actionParam = AccountHelper.getInstance().getAccount() != null ? "login" : null;
            Analytics.reportOrQueue(builder1.build());

            AccountHelper.getInstance().openLoginPage(this, new AccountSelectListener() {
                @Override
                public void onAccountSelected(Account account, boolean isBind) {
                    if (account != null) {
                        // If the callback arrives after the page is gone, nothing is started.
                        if (AppUtils.isActivityGone(PodcastDetailActivity.this)) {
                            return;
                        }
                        try {
                            String audioUrl = audioVO.audioUrl;
                            if (!TextUtils.isEmpty(audioUrl)) {
                                // The .opus part of the URL becomes .mp3 and is handed to an
                                // ACTION_VIEW intent; any exception, such as no app to handle it,
                                // is printed and ignored.
                                String replace = audioUrl.replace(".opus", ".mp3");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(replace);
                                intent.setDataAndType(uri, "text/html");
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        });
        // File size and duration come straight from the episode; duration is shown as stored, with
        // no formatting.
        String sizeMb = NewsUtils.formatSizeMb(audioVO.audioSize);
        TextView fileSizeTextView = playerControl.getFileSizeTextView();
        fileSizeTextView.setText(sizeMb);
        TextView durationTextView = playerControl.getDurationTextView();
        durationTextView.setText(audioVO.duration);

        // When play is pressed while the player is idle, it reconnects to the player manager with
        // this episode; the lambda returns Unit to match the Kotlin callback type.
        playerControl.setOnPlayWhenIDLEListener(() -> {
            playAudio(audioVO);
            return Unit.INSTANCE;
        });
        AppCompatImageView ivShare = (AppCompatImageView) findCachedView(ViewIds.ivShare);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);

        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        // The same connect call that playAudio makes, here run at once for every shown episode.
        audioPlayerManager.connect(new PlayerReadyListener(this, audioVO));

        // The first call adds the fragment into frameLayout synchronously, allowing state loss.
        // Later calls reset it only if it is attached (non-null context) and has an adapter: they
        // clear its items, point it at the new topic id and reload comments.
        if (commentsFragment == null) {
            commentsFragment = CommentsFragment.newInstance(audioVO, "detail");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, commentsFragment)
                    .commitNowAllowingStateLoss();
        } else if (commentsFragment.getContext() != null && commentsFragment.adapter != null) {
            commentsFragment.items.clear();
            commentsFragment.circle = audioVO;
            commentsFragment.adapter.postId = audioVO.getTopicId();
            commentsFragment.adapter.notifyDataSetChanged();
            commentsFragment.postId = audioVO.getTopicId();
            commentsFragment.loadComments(false);
        }
    }

    /**
     * When a position discontinuity is reported with the value 0 or 2, it reads the current
     * article from the shared player and renders that episode, so the page follows the player; a
     * null player or article is ignored.
     */
    public final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPositionDiscontinuity(int playbackState) {
            if (playbackState == 0 || playbackState == 2) {
                AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
                PlaybackController player = audioPlayerManager.player;
                if (player != null) {
                    ListArticle currentArticle = player.getCurrentArticle();
                    if (currentArticle != null) {
                        AudioVO audioVO = currentArticle.audioVO;
                        showAudioDetail(audioVO);
                    }

                }
            }
        }
    };

    /**
     * Used by the idle-play callback; it makes the same connect call as the end of
     * showAudioDetail.
     */
    private void playAudio(AudioVO audioVO) {
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        audioPlayerManager.connect(new PlayerReadyListener(this, audioVO));
    }

    /**
     * The free label is hidden whenever the publisher is followed. Otherwise it shows only when
     * chargeType equals 1, and a missing audioVO or publisher hides it.
     */
    public final void updateFollowState(boolean isFollow) {
        FollowButton followButton = (FollowButton) findCachedView(ViewIds.followButton);
        followButton.setFollowed(isFollow);
        TextView tvFree = (TextView) findCachedView(ViewIds.tvFree);
        if (isFollow) {
            tvFree.setVisibility(View.GONE);
        } else {
            tvFree.setVisibility(audioVO != null && audioVO.publisher != null && audioVO.publisher.chargeType == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Launches with a full AudioVO extra and does nothing for a null context or episode;
     * REORDER_TO_FRONT brings an existing page forward, which then receives the intent in
     * onNewIntent.
     */
    public static final class AudioLauncher {
        public static final void start(Context context, AudioVO audioVO) {
            if (context == null || audioVO == null) {
                return;
            }
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("audio_vo", audioVO);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * Id launch that also sets isComment, so matching comment count events on the page schedule
     * the app bar runnable.
     */
    public static final void startWithComment(Context context, String id) {
        if (context != null && id != null) {
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("isComment", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * Plain id launch; a null context or id is ignored.
     */
    public static final void start(Context context, String id) {
        if (context != null && id != null) {
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * The sort type is stored as given by handleIntent.
     */
    public static final void startWithSortType(Context context, String id, int sortType) {
        if (context != null && id != null) {
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("sortType", sortType);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * NEW_TASK lets the page be started from a context that is not an activity.
     */
    public static final void startNewTaskById(Context context, String id) {
        if (context != null && id != null) {
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same two flags as startNewTaskById, added in the other order; the flags are
     * combined, so the resulting intent is the same.
     */
    public static final void startTaskById(Context context, String id) {
        if (context != null && id != null) {
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * Looks each view up once and then serves it from viewCache. An id that is not found is stored
     * as null, but a null hit counts as a miss, so that id is searched again on every call. Keys
     * are boxed Integer ids.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

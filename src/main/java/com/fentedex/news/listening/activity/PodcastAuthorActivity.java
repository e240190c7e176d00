/*
 * Displays a podcast author's page: a collapsing header with background, logo, name, description
 * and counts; a subscribe button; and a single-page pager holding PodcastAuthorListFragment for
 * the author id. onCreate binds the views, sizes the header to the status bar and mounts the mini
 * audio player if a player already exists. It then asks the presenter (mPresenter, from
 * BaseActivity) for the label, and the presenter answers through the FollowView callbacks such as
 * showLabelTitle, setPageCount and setFollowEnabled. Two RxBus streams held in disposables keep
 * the subscribe state in sync with the presenter's labelData and show the player on DurationEvent.
 * A one-time subscribe tip appears while unsubscribed until hideSubscribeTip records it in shared
 * preferences.
 */
package com.fentedex.news.listening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.event.FeedState;
import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.listening.ui.ReadMoreListener;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.rx.ImageUtils;
import app.rx.SharedPrefsHelper;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.lib.common.storage.FollowStorage;
import app.analytics.Analytics;
import app.follow.FollowManager;
import app.football.view.FollowView;
import app.football.view.FollowHelper;
import app.ui.base.BaseHolder;
import app.helper.AppUtils;
import io.reactivex.FlowableTransformer;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.model.LeagueModel;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.listening.fragment.PodcastAuthorListFragment;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PodcastAuthorActivity extends BaseActivity<LeaguePresenter, LeagueModel>
        implements FollowView, View.OnClickListener, FollowButton.FollowListener {

    /**
     * Intent extra written by start and read in onCreate.
     */
    private static final String KEY_AUTHOR_ID = "author_id";
    /**
     * Shared-preferences flag; once true, setFollowEnabled no longer reveals the tip.
     */
    private static final String KEY_TIP_SHOWED = "sp_key_podcast_subscribe_tip_showed";

    public AppBarLayout appBarLayout;
    public LeagueCollapsibleToolbar collapsibleToolbar;
    public AppCompatImageView bgImage;
    public View statusbarHolder;
    public ImageView logoImage;
    public TextView playNumView;
    public TextView nameView;
    public ReadMoreTextView detailView;
    public TextView sumCountView;
    public TextView numView;

    public TextView followersView;
    public FollowButton followButton;
    public TextView freeView;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public View statusbar;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;
    /**
     * Holds both RxBus subscriptions made in onCreate so onDestroy can dispose them together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    //fragment adapter 需要用到
    public List<Fragment> fragments = new ArrayList<>(8);
    //fragment adapter 需要用到
    public ArrayList<String> titles = new ArrayList<>(8);
    public int currentTab = 0;
    public String authorId;
    //播放的View
    public AudioPlayerView audioPlayerView;
    //订阅提示
    public View subscribeTipView;

    /**
     * Shown or hidden together with playNumView in hideLabel.
     */
    public View listenView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout below is inflated after the locale update.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
        setContentView(R.layout.activity_podcast_author);
        authorId = getIntent().getStringExtra(KEY_AUTHOR_ID);
        appBarLayout = findViewById(R.id.app_bar);
        collapsibleToolbar = findViewById(R.id.container);
        bgImage = findViewById(R.id.iv_bg);
        statusbarHolder = findViewById(R.id.statusbar_holder);
        logoImage = findViewById(R.id.iv_logo);
        playNumView = findViewById(R.id.tv_play_num);
        nameView = findViewById(R.id.tv_name);
        detailView = findViewById(R.id.tv_detail);
        sumCountView = findViewById(R.id.tv_sum_count);
        numView = findViewById(R.id.tv_num);
        followersView = findViewById(R.id.tv_followers);
        followButton = findViewById(R.id.fb_follow);
        freeView = findViewById(R.id.tvFree);
        // Stays hidden until setFollowEnabled decides from the label's charge type.
        freeView.setVisibility(View.GONE);
        statusbar = findViewById(R.id.statusbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);
        subscribeTipView = findViewById(R.id.view_subscribe_tip);
        listenView = findViewById(R.id.iv_listen);
        String subscribedText = getString(R.string.btn_subscribed);
        String subscribeText = getString(R.string.btn_subscribe);
        // The follow button shows subscribe wording instead of follow wording.
        followButton.followedText = subscribedText;
        followButton.unfollowedText = subscribeText;

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Posted so it runs after layout; the collapsed toolbar's minimum height grows by the
        // status bar height so it still clears the translucent status bar.
        collapsibleToolbar.post(() -> collapsibleToolbar.setMinimumHeight(collapsibleToolbar.getMinimumHeight() + NewsUtils.getStatusBarHeight(PodcastAuthorActivity.this)));
        NewsUtils.applyStatusBarHeight(this, statusbar);
        NewsUtils.applyTranslucentStatusBar(this, 0, statusbarHolder);
        // The only page; the author id reaches the fragment under "ARG_AUTHOR_ID".
        Fragment fragment = new PodcastAuthorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_AUTHOR_ID", authorId);
        fragment.setArguments(bundle);
        List<Fragment> fragments1 = fragments;
        List<Fragment> fragments2 = new ArrayList<>();
        fragments2.add(fragment);
        // After this, fragments holds exactly one page.
        fragments1.addAll(fragments2);

        List<String> titles1 = titles;
        List<String> titles2 = Collections.emptyList();
        // An empty list is appended, so titles stays empty while fragments has one entry.
        titles1.addAll(titles2);
        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        // Titles are always empty here, so the tab strip is hidden and only the single page shows.
        if (titles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);

        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        int headerHeight = AppUtils.dpToPxForContext(PodcastAuthorActivity.this, 210);
        // Header height is status bar plus 210dp; at density 3 with a 72px status bar that is 630
        // + 72 = 702px.
        layoutParams.height = NewsUtils.getStatusBarHeight(PodcastAuthorActivity.this) + headerHeight;
        appBarLayout.setLayoutParams(layoutParams);
        // The read-more callback gets the same layoutParams instance used to size the app bar.
        detailView.setCallBack(new ReadMoreListener(this, layoutParams));
        PlaybackController player = AudioPlayerManager.getInstance().player;
        if (player != null) {
            if (audioPlayerView == null) {
                // A ViewStub can be inflated only once, so the null check makes sure later code
                // reuses the inflated view.
                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
            }
            audioPlayerView.setPlayer(
                    player
            );
            audioPlayerView.setBufferedPercentage(
                    player.getBufferedPercentage()
            );
            audioPlayerView.setCurrentWindowIndex(
                    player.getCurrentWindowIndex()
            );
            audioPlayerView.show();
            // A live stream also switches the player view into its live mode.
            if (player.isLive()) {
                audioPlayerView.showLive();
            }
        }
        //请求label信息
        mPresenter.requestLabel(authorId);

        //监听订阅状态变化
        disposables
                .add(RxBus.Holder.INSTANCE
                        .toObservable(
                                FeedState.class
                        )
                        .compose(RxSchedulers.flowableToMainTransformer())
                        .subscribe(feed -> {
                            // Events for other labels are ignored; a matching id copies the new
                            // followed flag into the presenter's label and refreshes the button.
                            FollowLabelData followLabelData = mPresenter.labelData;

                            if (followLabelData != null
                                    && TextUtils.equals(feed.followLabelData.id, followLabelData.id)) {
                                followLabelData.setFollowed(
                                        feed.followLabelData.isFollowed
                                );
                                setFollowEnabled(
                                        followLabelData.isFollowed
                                );
                            }
                        })
                );

        disposables
                .add(RxBus.Holder.INSTANCE
                        .toObservable(
                                DurationEvent.class
                        )
                        .compose((FlowableTransformer<DurationEvent, DurationEvent>) RxSchedulers::subscribeOnAndroidMain)
                        .subscribe(event -> {
                            // Value 1 only reveals the player view; value 2 also rebinds it to the
                            // manager's current player; any other value is ignored.
                            switch (event.value) {
                                case 1:
                                    if (audioPlayerView == null) {
                                        audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                                    }
                                    audioPlayerView.show();
                                    break;
                                case 2:
                                    if (audioPlayerView == null) {
                                        audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                                    }
                                    if (audioPlayerView != null) {
                                        audioPlayerView.setPlayer(
                                                AudioPlayerManager.getInstance().player
                                        );
                                        audioPlayerView.show();
                                    }
                                    break;
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both bus subscriptions so they stop calling into this activity after it is
        // destroyed.
        RxBus.disposeIfActive(disposables);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while the tip is visible counts as having seen it.
        hideSubscribeTip();
    }

    public static void start(Context context, String authorId) {
        // An empty id starts nothing and sends no report.
        if (TextUtils.isEmpty(
                authorId
        )) {
            return;
        }
        Intent intent = new Intent(context, PodcastAuthorActivity.class);
        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
            );
        }
        intent.putExtra(KEY_AUTHOR_ID, authorId);
        context.startActivity(intent);

        // Reports the page open as action "03" with source type "5", after startActivity has been
        // called.
        Report.Builder builder = new Report.Builder();
        builder.itemId = authorId;
        builder.sourceType = "5";
        builder.action = "03";
        builder.refer = "podcast_mainpage";

        Analytics.reportOrQueue(builder.build());
    }

    public final void hideSubscribeTip() {
        // Returns early so the flag is written only when the tip was actually on screen.
        if (subscribeTipView.getVisibility() != View.VISIBLE) {
            return;
        }
        subscribeTipView.setVisibility(View.GONE);
        SharedPrefsHelper.getNewsPrefs()
                .edit()
                .putBoolean(
                        KEY_TIP_SHOWED,
                        true
                )
                .apply();
    }

    @Override
    public void refreshList() {
        // Resets the header: clears both count texts and hides the counts, follow button and price
        // label.
        numView.setVisibility(View.GONE);
        numView.setText("");
        followersView.setVisibility(View.GONE);
        followersView.setText("");
        followButton.setVisibility(View.GONE);
        freeView.setVisibility(View.GONE);
    }

    @Override
    public void showWarning(String url) {
        // The default background shape serves as both placeholder and error image; an empty url
        // leaves the current background in place.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadWithPlaceholder(this, url, bgImage, R.drawable.shape_listen_author_bg_default, R.drawable.shape_listen_author_bg_default);
        }
    }

    @Override
    public void showLabelName(String name) {
        detailView.setText(name);
    }

    @Override
    public void showLabelTitle(String title) {
        nameView.setText(title);
        // Posted so the width is measured; the pivot sits on the leading edge (right in RTL) and
        // vertically centered.
        nameView.post(() -> {
            nameView.setPivotX(NewsUtils.isRtlLayout(PodcastAuthorActivity.this) ? nameView.getMeasuredWidth() : 0);
            nameView.setPivotY(nameView.getHeight() / 2f);
        });
        collapsibleToolbar.setTransitionListener(new TransitionAdapter() {

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                super.onTransitionStarted(motionLayout, i, i1);
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
                super.onTransitionTrigger(motionLayout, i, b, v);
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
                super.onTransitionChange(motionLayout, i, i1, v);
                // Recomputed on every transition step, since the measured width can change while
                // the header collapses or expands.
                nameView.setPivotX(NewsUtils.isRtlLayout(motionLayout.getContext()) ? nameView.getMeasuredWidth() : 0);
                nameView.setPivotY(nameView.getHeight() / 2f);
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                super.onTransitionCompleted(motionLayout, i);
            }
        });
    }

    @Override
    public void hideLabelById(String labelId) {

    }

    @Override
    public void addFollowLabel(FollowLabelData followLabelData) {
        // The logo is bound only while AppUtils.isActivityGone reports false.
        if (!AppUtils.isActivityGone(this)) {
            FollowManager.getInstance().bindLogo(logoImage, followLabelData, R.drawable.ic_follow_default);
        }
    }

    @Override
    public void hideLabel(long count) {
        playNumView.setText(StringUtils.formatCount(count));
        // INVISIBLE rather than GONE keeps the header's layout space when the count is zero.
        playNumView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

        listenView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void clearList() {

    }

    @Override
    public void removeLabel(long index) {
        // The index is passed straight to FollowHelper.unfollow; setLabelSelected below does the
        // same for follow.
        FollowHelper.unfollow(this, index);
    }

    @Override
    public void removeFollowLabel(FollowLabelData followLabelData) {

    }

    @Override
    public void setLabelSelected(long index) {
        FollowHelper.follow(this, index);
    }

    @Override
    public void setFollowEnabled(boolean enabled) {
        // A followed state stores the presenter's label in FollowStorage before the button is
        // updated.
        if (enabled) {
            if (mPresenter != null && mPresenter.labelData != null) {
                FollowStorage.addFollow(
                        mPresenter.labelData
                );
            }
        }
        followButton.updateState(enabled, false, true);
        if (!enabled) {
            // While unsubscribed, the price label appears only when the label's chargeType is 1; a
            // missing label hides it.
            if (mPresenter.labelData != null) {
                freeView.setVisibility(mPresenter.labelData.chargeType == 1 ? View.VISIBLE : View.GONE);
            } else {
                freeView.setVisibility(View.GONE);
            }
        } else {
            freeView.setVisibility(View.GONE);
        }
        // Re-registers this activity as the listener on every state update.
        followButton.setFollowListener(this);
        // The tip appears only while unsubscribed, only if the preference flag is still false, and
        // only if it is not already showing.
        if (!enabled && !SharedPrefsHelper.getNewsPrefs().getBoolean(KEY_TIP_SHOWED, false) && subscribeTipView.getVisibility() != View.VISIBLE) {
            subscribeTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateFollowState(String labelId, String label) {

    }

    @Override
    public void setTabIndex(int sum) {
        // Formats sum through StringUtils.formatCount into the count_podcasts string.
        sumCountView.setText(
                getString(
                        R.string.count_podcasts,
                        StringUtils.formatCount(sum)
                )
        );
    }

    @Override
    public void setPageCount(int count) {
        // Below 100 both subscriber views are hidden (99 hides them); from 100 up the formatted
        // count and subscribers label show.
        if (count < 100) {
            numView.setVisibility(View.GONE);
            numView.setText("");
            followersView.setVisibility(View.GONE);
            followersView.setText("");
        } else {
            numView.setVisibility(View.VISIBLE);
            followersView.setVisibility(View.VISIBLE);
            followersView.setText(R.string.subscribers);
            String demoCountStr = StringUtils.formatCount(count);
            numView.setText(demoCountStr);
        }
        // The scene is rebuilt so the collapsing toolbar picks up the visibility changes above.
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                StringBuilder sb = new StringBuilder();

                FollowLabelData followLabelData = mPresenter.labelData;

                if (followLabelData != null) {
                    sb.append(
                            getString(
                                    R.string.follow_label_share_default,
                                    followLabelData.name
                            )
                    );
                }
                sb.append("\n");
                sb.append(UrlConfig.baseUrl);
                if (followLabelData != null) {
                    sb.append(
                            NewsUtils.topicShareUrl(
                                    followLabelData,
                                    String.format(
                                            "newsapp://%s?id=%s",
                                            "podcast",
                                            authorId
                                    )
                            )
                    );
                }
                String shareLinkContent = sb.toString();
                NewsUtils.showShareDialog(
                        getSupportFragmentManager(),
                        shareLinkContent
                );

                // After the dialog opens, the share is reported as action "22".
                Report.Builder builder = new Report.Builder();
                builder.itemId = authorId;
                builder.sourceType = "5";
                builder.action = "22";
                builder.refer = "podcast_mainpage";

                Analytics.reportOrQueue(builder.build());
                break;
        }
    }

    @Override
    public void onFollow(FollowButton followButton) {
        // Any tap on the button also dismisses the tip for good.
        hideSubscribeTip();
        mPresenter.toggleFollow();

        // The report is sent when labelData.isFollowed reads false right after toggleFollow
        // returns.
        if (!mPresenter.labelData.isFollowed) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = authorId;
            builder.sourceType = "5";
            builder.action = "subscribe";
            builder.refer = "podcast_mainpage";

            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void openPage(Class<? extends BaseHolder> holderClass) {
        // holderClass is not read; any call only hides the share button.
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void addRecommendList(FollowRecommendListData recommendListData) {

    }
}

/*
 * Shows a single micro-blog post. onCreate reads the intent extras, binds the views, and asks the
 * presenter to load the post by id. The view callbacks then take over: showArticle fills the
 * header, adds the detail fragment, builds a two-page pager with tabs and records a history row,
 * while setLoadFailed falls back to an offline or push-cached article or shows an error with
 * retry. Two RxBus subscriptions kept in disposables keep the follow button and the repost count
 * current until onDestroy. When opened from a push with the new_push_mode_micro flag on, the
 * screen uses a swipe-back layout and different animations. onResume and onPause time each visit
 * and report it.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import app.event.RepostEvent;
import app.ads.ExposureCache;
import app.follow.FollowManager;
import app.microblog.presenter.MicroBlogFollowListener;
import app.microblog.ui.AppBarOffsetListener;
import app.microblog.ui.CommentBottomListener;
import app.microblog.ui.DetailPageChangeCallback;
import app.microblog.view.MicroBlogDetailView;
import app.push.notify.NewsUtils;
import app.push.notify.PushCache;
import app.swipeback.ui.SwipeBackHelper;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.football.fragment.MicroBlogListFragment;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import com.fentedex.news.microblog.model.MicroBlogDetailModel;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;
import com.fentedex.news.swipeback.SwipeBackLayout;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.fentedex.news.widget.LoadingView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.gh.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

public class MicroBlogDetailActivity
    extends BaseActivity<MicroBlogDetailPresenter, MicroBlogDetailModel>
    implements MicroBlogDetailView, View.OnClickListener, FollowButton.FollowListener
{

    /**
     * Pager adapter over a fragment list supplied by the caller. createFragment hands back the
     * stored instance for a position instead of building one, and the page count is the list's
     * size.
     */
    public static class MicroBlogPagerAdapter
        extends FragmentStateAdapter
    {
        public List<Fragment> fragments;
        public MicroBlogPagerAdapter(@NonNull FragmentActivity activity,
                                     List<Fragment> fragmentList) {
            super(activity);
            this.fragments = fragmentList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    public ViewGroup authorView;
    public HeaderImageView logoView;
    public TextView authorNameView;
    public TextView timeView;
    public FollowButton followButton;
    public AppBarLayout appBarLayout;
    public AppCompatImageView backButton;
    public AppCompatImageView menuButton;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public CommentBottomView commentBottomView;
    public LoadingView loadingView;
    public MicroBlogDetailFragment detailFragment;
    public MicroBlogListFragment listFragment;

    public String channelId;
    public String articleId;
    /**
     * May come from the intent extra, a network result or the push cache. It stays null until one
     * of them supplies it.
     */
    public ListArticle article;
    public boolean isPush;
    public boolean newPushMode;
    public boolean showComment;
    /**
     * Holds the two RxBus subscriptions made in onCreate. They are disposed in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays at -1 until the first onResume. onPause reports nothing while the value is not
     * positive.
     */
    public long resumeTimeMillis = -1;

    /**
     * Returns without starting anything for a null or empty id. key_ispush is set only by this
     * starter. startWithArticle leaves it out, so onCreate reads the default false.
     */
    public static void startByArticleId(Context context, @Nullable String channelId, String articleId, boolean showComment, boolean isPush) {
        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        Intent intent = new Intent(context, MicroBlogDetailActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("article_id", articleId);
        intent.putExtra("show_comment", showComment);
        intent.putExtra("key_ispush", isPush);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for a null article. The parcelled article travels with its id, but onCreate
     * still loads by id. The extra is shown only through setLoadFailed's fallback.
     */
    public static void startWithArticle(Context context, @Nullable String channelId, ListArticle article, boolean showComment) {
        if (article == null) {
            return;
        }

        Intent intent = new Intent(context, MicroBlogDetailActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("article_id", article.id);
        intent.putExtra("article", article);
        intent.putExtra("show_comment", showComment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showArticle(ListArticle listArticle) {
        // Stored before any check. A null argument therefore clears any earlier article, and the
        // history write below is then skipped.
        this.article = listArticle;
        if (listArticle != null && !isFinishing()) {
            // Without a publisher, the logo falls back to the default drawable and the follow
            // button is hidden. The name and time views keep whatever they held.
            if (listArticle.publisher != null) {
                logoView.setPublisher(listArticle.publisher);
                if (TextUtils.isEmpty(listArticle.publisher.authorLogo)) {
                    logoView.setImageResource(R.drawable.ic_follow_default);
                } else {
                    // The default drawable serves as both the placeholder and the error image.
                    ImageUtils.loadWithPlaceholder(this, listArticle.publisher.authorLogo, logoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
                authorNameView.setText(listArticle.publisher.name);
                timeView.setText(TimeUtils.formatPublishTime(listArticle.postTime));
                // setFollow also decides whether the button is shown at all.
                setFollow(listArticle.publisher.isFollow);
            } else {
                logoView.setImageResource(R.drawable.ic_follow_default);
                followButton.setVisibility(View.GONE);
            }

            if (listArticle != null) {
                commentBottomView.bindArticle(listArticle, "microblog_detail", new CommentBottomListener(this));
            } else {
                commentBottomView.setVisibility(View.GONE);
            }

            {
                // Placed in content_detail with commitAllowingStateLoss. A plain commit would
                // throw IllegalStateException if the result arrived after the activity saved its
                // state. This variant goes through, though the change may not be restored later.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                detailFragment = new MicroBlogDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("article", listArticle);
                bundle.putString("channel_id", this.channelId);
                detailFragment.setArguments(bundle);
                transaction.add(R.id.content_detail, detailFragment);
                transaction.commitAllowingStateLoss();
            }

            // First page. A list fragment of type 0, keyed by the post's id, receives the article
            // itself.
            listFragment = new MicroBlogListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("NEWS_LIST_TYPE", 0);
            bundle.putParcelable("ARTICLE", article);
            bundle.putString("MICRO_ID", article.id);
            bundle.putString("author_id", article.id);
            listFragment.setArguments(bundle);

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(listFragment);

            // Second page. A repost list that reads the article under the "listArticle" key.
            Fragment geoBlogListFragment = new RepostListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("listArticle", article);
            geoBlogListFragment.setArguments(bundle1);
            fragments.add(geoBlogListFragment);

            MicroBlogPagerAdapter adapter = new MicroBlogPagerAdapter(this, fragments);
            viewPager.setAdapter(adapter);

            // Titles line up with the fragments by index. Position 0 uses R.string.no_comments.
            // Position 1 uses the reposts label, with the formatted count in parentheses only when
            // repostNum is non-zero. For example, 0 gives the bare label and 25 gives label + "("
            // + formatCount(25) + ")".
            List<String> tabTitles = new ArrayList<>();
            tabTitles.add(getString(R.string.no_comments));

            String reposts = getResources().getString(R.string.reposts);
            String repostCount = reposts;
            if (listArticle.repostNum != 0) {
                repostCount = reposts + '(' + StringUtils.formatCount(listArticle.repostNum) + ')';
            }
            tabTitles.add(repostCount);

            // attach() creates one tab per adapter page and titles each tab by position. The
            // titles list therefore needs as many entries as the adapter has pages.
            TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> tab.setText(tabTitles.get(position))));
            tabLayoutMediator.attach();
            viewPager.registerOnPageChangeCallback(
                new DetailPageChangeCallback(this));

            // With showComment set, the comment dialog opens in reply mode only when the post has
            // no comments yet. Otherwise nothing opens it here.
            if (showComment && listArticle.commentNum == 0) {
                showCommentDialog(true);
            }
        }

        // The history row is type 0, with the post id, the current time and the article. It is
        // built inside Observable.create, so the insert runs only on subscribe() and on whatever
        // scheduler ioToIoTransformer sets. The emitter itself emits nothing.
        if (article != null) {
            Observable.create(emitter -> {
                HistoryDao historyDao = DBManager.getInstance(BaseApplication.instance).historyDao();
                ListHistory history = new ListHistory();
                history.setType(0);
                history.setHistoryId(article.id);
                history.setReadTime(System.currentTimeMillis());
                history.setArticle(article);

                historyDao.insert(history);
            }).compose(RxSchedulers.ioToIoTransformer()).subscribe();
        }

        // Posted through the loading view with a 100 ms delay. It runs even when the argument was
        // null or the activity is finishing.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hide();
            }
        }, 100);

        // onCreate makes the menu INVISIBLE. It becomes visible only once showArticle has run,
        // including from setLoadFailed's fallbacks.
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // The exit animation is chosen after super.finish(). In push mode, swipeBackHelper also
        // restores the scale of the screen behind. That helper exists only in push mode, because
        // onCreate creates it under the same condition.
        super.finish();

        if (isPush && newPushMode) {
            overridePendingTransition(0, R.anim.push_bottom_out);
            swipeBackHelper.restoreBehindScale();
        } else {
            overridePendingTransition(0, R.anim.slide_out_right_fast);
        }
    }

    @Override
    public void setLoadFailed(boolean noNetwork) {
        // Order of fallbacks: an offline article is shown at once. Otherwise, when there is no
        // article, the push cache is tried by articleId, and any article found is shown. Only when
        // no article is found does the error view appear.
        if (article != null && article.isOffline) {
            showArticle(article);
            return;
        }

        if (article == null) {
            article = PushCache.loadCachedArticle(articleId);
        }

        if (article != null) {
            showArticle(article);
            return;
        }

        // With no network, the error uses the oops image and no_connectivity text. Any other
        // failure uses image 0 and post_deleted. Tapping the error view shows loading and reloads
        // by id, but only when an id exists.
        loadingView.showError(noNetwork ? R.drawable.oops : 0, BaseApplication.instance.getString(noNetwork ? R.string.no_connectivity : R.string.post_deleted), false, null);
        loadingView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(articleId)) {
                loadingView.showLoading(null);
                mPresenter.loadDetail(articleId);
            }
        });
    }

    public SwipeBackHelper swipeBackHelper;

    /**
     * Depends on swipeBackHelper, which onCreate creates only in push mode. In every other mode
     * the field is null.
     */
    public void setSwipeEnabled(boolean enabled) {
        SwipeBackLayout swipeLayout = swipeBackHelper.swipeBackLayout;
        swipeLayout.setEnableGesture(enabled);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        // In push mode, the swipe layout's enterAnimating flag is cleared once the enter animation
        // ends. This happens only while the gesture is enabled and the layout is not closing.
        if (isPush && newPushMode) {
            SwipeBackLayout swipeBackView = swipeBackHelper.swipeBackLayout;
            if (swipeBackView != null && swipeBackView.gestureEnabled && !swipeBackView.closing) {
                swipeBackView.enterAnimating = false;
            }
        }
    }


    /**
     * Does nothing when there is no article or the activity is finishing. Any exception from
     * building or showing the dialog is dropped, so a failed show leaves the screen unchanged.
     */
    public void showCommentDialog(boolean replyMode) {
        if (article != null && !isFinishing()) {
            try {
                CommnetListDialogFragment.newInstance(article, replyMode, "TAG_MICRO_BLOG").show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the push-mode close button both just finish.
            case R.id.iv_back:
            case R.id.close:
                finish();
                break;
            case R.id.iv_menu:
                if (article != null) {
                    // When showIfAuthor returns false, the report page opens instead.
                    if (!DeleteUserPostFragment.showIfAuthor(article, getSupportFragmentManager())) {
                        ReportActivity.start(this, article, channelId, null, true);
                    }
                }
                break;

            // The author row and the logo both open the publisher's follow page, passing
            // "post_page" as the source. This happens only when an article with a publisher is
            // loaded.
            case R.id.view_group_author:
            case R.id.iv_logo:
                if (article != null && article.publisher != null) {
                    FollowLabelData label = new FollowLabelData();
                    label.id = article.publisher.authorId;
                    label.followType = article.publisher.type;
                    NewsUtils.openFollowPage(this, label, new String[]{"post_page"});
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is updated before setContentView, so the layout is inflated after the change.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
        setContentView(R.layout.activity_micro_blog_detail);

        try {
            // Any exception from requesting portrait is dropped, and the screen keeps its current
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // ignore
        }

        channelId = getIntent().getStringExtra("channel_id");
        articleId = getIntent().getStringExtra("article_id");
        // The parcelled article from startWithArticle, or null when started by id. It is not
        // displayed here. The network load below fills the screen, and this value is only a
        // fallback in setLoadFailed.
        article = getIntent().getParcelableExtra("article");
        isPush = getIntent().getBooleanExtra("key_ispush", false);
        // Remote-config flag. Push-style behaviour everywhere in this class needs both isPush and
        // this flag to be true.
        newPushMode = FirebaseRemoteConfig.getInstance().getBoolean("new_push_mode_micro");
        showComment = getIntent().getBooleanExtra("show_comment", false);

        appBarLayout = findViewById(R.id.appBarLayout);
        authorView = findViewById(R.id.view_group_author);
        logoView = findViewById(R.id.iv_logo);
        authorNameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        followButton = findViewById(R.id.fb_follow);
        backButton = findViewById(R.id.iv_back);
        // Push style swaps the back arrow for a close button. Both route to onClick, which
        // finishes.
        if (isPush && newPushMode) {
            backButton.setVisibility(View.GONE);

            View closeView = findViewById(R.id.close);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this);
        }
        menuButton = findViewById(R.id.iv_menu);
        commentBottomView = findViewById(R.id.bottom_comment_view);
        loadingView = findViewById(R.id.loading_view);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        commentBottomView.setActivity(this);

        authorView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        menuButton.setVisibility(View.INVISIBLE);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        // No load starts when the id is null or empty, so the loading view is not switched to its
        // loading state.
        if (!TextUtils.isEmpty(articleId)) {
            loadingView.showLoading(null);
            mPresenter.loadDetail(articleId);
        }

        // Each FeedState carrying a follow label whose id matches the publisher's authorId updates
        // the follow button. Events for other authors are ignored, and so are events that arrive
        // before an article with a publisher exists.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(feedState -> {
            if (feedState != null) {
                FollowLabelData label = feedState.followLabelData;
                if (label != null && article != null && article.publisher != null) {
                    if (TextUtils.equals(article.publisher.authorId, label.id)) {
                        setFollow(label.isFollowed);
                    }
                }
            }
        }));

        // A RepostEvent for this articleId adds one to the local repostNum and rewrites tab 1's
        // title in the same format showArticle uses. For example, a count of 4 becomes label + "("
        // + formatCount(5) + ")". Until showArticle has attached the tabs, tab 1 is null, and the
        // count is left unchanged too.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(RepostEvent.class)
            .compose(RxSchedulers.flowableToMainTransformer())
            .subscribe(newInnerArticle -> {
                if (newInnerArticle != null && article != null && TextUtils.equals(newInnerArticle.articleId, articleId)) {
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    if (tab != null) {
                        article.repostNum += 1;
                        String reposts = getResources().getString(R.string.reposts);
                        String data = article.repostNum == 0 ? reposts : reposts + '(' + StringUtils.formatCount(article.repostNum) + ')';
                        tab.setText(data);
                    }
                }
            }));

        // Push mode creates the swipe layout with a translucent black background and pads the
        // holder view to the status bar height. It then enables the gesture. Attaching the layout
        // waits until onPostCreate.
        if (isPush && newPushMode) {
            NewsUtils.setTransparentStatusBar(this);

            swipeBackHelper = new SwipeBackHelper(this);
            swipeBackHelper.createSwipeLayout(true);
            SwipeBackLayout switchBackLayout = swipeBackHelper.swipeBackLayout;
            switchBackLayout.setDirectionMode(4);
            switchBackLayout.setBackgroundColor(Color.parseColor("#55000000"));
            NewsUtils.applyStatusBarHeight(this, findViewById(R.id.holder));
            setSwipeEnabled(true);
        } else {
            setTheme(R.style.AppTheme);

            NewsUtils.setMiuiDarkStatusBar(this);
            // The holder gets the status bar height only when setStatusBarColor returns false.
            if (!NewsUtils.setStatusBarColor(this, 0xFFFFFFFF, 0)) {
                NewsUtils.applyStatusBarHeight(this, findViewById(R.id.holder));
            }

            // Only the non-push path overrides the enter animation, sliding the screen in from the
            // right.
            overridePendingTransition(R.anim.slide_in_right_fast, 0);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isPush && newPushMode) {
            // Attaching happens here, after onCreate has finished, and only in push mode, because
            // swipeBackHelper exists only then.
            swipeBackHelper.attachSwipeBack();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            // mark the super call as done so the framework does not reject the activity
            try {
                Field field = Activity.class.getDeclaredField("mCalled");
                field.setAccessible(true);
                field.setBoolean(this, true);
            } catch (IllegalAccessException | NoSuchFieldException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }

        // Recorded even when super.onResume threw, so the next onPause still reports a visit.
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause reports the time since the last resume, capped at 300000 ms. For example,
        // resuming 420 s earlier gives 420000, which is reported as 300000, while 12 s gives
        // 12000. resumeTimeMillis is not reset, and sid is null while no article is loaded.
        long now = System.currentTimeMillis();
        long interval = now - resumeTimeMillis;
        if (resumeTimeMillis > 0) {
            interval = interval > 300000L ? 300000L : interval;
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = articleId;
            builder.sid = article == null ? null : article.sid;
            builder.sourceType = "4";
            builder.action = "03";
            builder.refer = "microblog_detail";
            builder.intervalTime = interval;
            // Visits opened from a push are tagged "push" in followTopics.
            if (isPush) {
                builder.followTopics = "push";
            }
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends both RxBus subscriptions. Exposure for the list page is reported under the
        // fragment's hashCode and "micro_blog", but only when showArticle created that fragment.
        RxBus.disposeCompositeIfActive(disposables);
        if (listFragment != null) {
            ExposureCache.getInstance().reportExposure(listFragment.hashCode(), "micro_blog");
        }
    }

    @Override
    public void onFollow(FollowButton button) {
        if (article == null) {
            return;
        }
        if (article.publisher.isFollow) {
            followButton.setFollowed(true);
            if (article.publisher != null) {
                FollowLabelData label = new FollowLabelData();
                label.id = article.publisher.authorId;
                label.followType = this.article.publisher.type;
                NewsUtils.openFollowLabel(this, label);
            }
        } else {
            FollowLabelData label = new FollowLabelData();
            ArticleSource publisher = article.publisher;
            label.id = publisher.authorId;
            label.isFollowed = publisher.isFollow;
            label.displayName = label.name = publisher.name;
            label.logo = publisher.authorLogo;
            label.followType = publisher.type;
            FollowManager.getInstance().toggleFollow(label, new MicroBlogFollowListener(mPresenter, article));
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.sid = article.sid;
            builder.action = "follow";
            builder.progress = article.isOffline() ? "offline" : null;
            builder.refer = "microblog_detail";
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void setFollow(boolean follow) {
        if (article != null && article.publisher != null) {
            ArticleSource publisher = article.publisher;
            if (publisher.canFollow && !TextUtils.isEmpty(publisher.authorId)) {
                article.publisher.isFollow = follow;
                followButton.setVisibility(View.VISIBLE);
                followButton.setFollowed(follow);
                followButton.setFollowListener(this);
                return;
            }
        }

        followButton.setVisibility(View.GONE);
    }
}

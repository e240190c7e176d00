/*
 * Shows a related-video screen for one ListVideo: a header with the publisher's avatar, name, post
 * time and follow button, above a RelatedVideoListFragment that gets the same video as its
 * "list_video" argument. The video arrives in the "video" extra from one of three entry points.
 * launch and launchById start the screen plainly, while Launcher starts it for a result and marks
 * the intent so that onDestroy leaves the shared VideoPlayerManager alone. The activity pauses and
 * resumes that player with its own lifecycle and disposes its RxBus subscription on destroy.
 */
package com.fentedex.news.video.ui;

import unnamed.RelatedVideoClickListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseApplication;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import app.telephony.signal.TimeUtils;
import app.video.detail.ui.FollowEventConsumer;
import app.player.core.manager.VideoPlayerManager;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;

public final class RelatedVideoActivity extends BaseAccountAuthenticatorActivity {
    /**
     * Holds the RxBus subscription made in onCreate until onDestroy disposes it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by onPause; onResume resumes the player only once this is true, so the first resume
     * after creation makes no resume call.
     */
    public boolean paused;
    public ListVideo listVideo;
    /**
     * Map from view id to the view found for it, created on first use by findViewCached.
     */
    public HashMap viewCache;
    public HeaderImageView logoView;
    public LinearLayout authorLayout;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;

    public static final class Launcher {
        /**
         * The "startActivityForResult" flag makes onDestroy skip releasing the player. The request
         * code is 1, and the result code set in onCreate is 123.
         */
        public static final void launchForResult(Fragment fragment, ListVideo videoInfo, Bundle bundle) {
            Intent intent = new Intent(fragment.getContext(), RelatedVideoActivity.class);
            intent.putExtra("video", videoInfo);
            intent.putExtra("startActivityForResult", true);
            fragment.startActivityForResult(intent, 1, bundle);
        }
    }

    /**
     * Looks each id up once and serves later calls from viewCache. A null result is stored too,
     * but a null hit falls through, so an id absent from the layout is looked up again on every
     * call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onBackPressed() {
        VideoPlayerManager manager = VideoPlayerManager.instance;
        // Back navigation goes ahead only when no player exists or it did not use the press. Otherwise the
        // press is consumed here.
        if (manager != null ? !manager.onBackPressed() : true) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_related_video);
        // For launchById this is a ListVideo with only its id assigned; bindPublisher binds
        // nothing when its publisher is null.
        ListVideo videoInfo = (ListVideo) getIntent().getParcelableExtra("video");
        // Hand the opened video back to the caller.
        Intent intent = new Intent();
        intent.putExtra("video", videoInfo);
        // The result is set up front, so unless it is set again later, the caller gets code 123
        // with the video however the screen is closed.
        setResult(123, intent);
        this.logoView = (HeaderImageView) findViewById(R.id.iv_logo);
        this.authorLayout = (LinearLayout) findViewById(R.id.view_group_author);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.timeView = (TextView) findViewById(R.id.tv_time);
        this.followButton = (FollowButton) findViewById(R.id.fb_follow);
        // The author row is null-checked, but the back and menu icons are cast and used directly,
        // so those two must be in the layout.
        LinearLayout linearLayout = this.authorLayout;
        if (linearLayout != null) {
            // One listener class serves the author row, back icon and menu icon, each given its
            // own index 0, 1 or 2.
            linearLayout.setOnClickListener(new RelatedVideoClickListener(0, this));
        }
        ((AppCompatImageView) findViewCached(R.id.iv_back)).setOnClickListener(new RelatedVideoClickListener(1, this));
        ((AppCompatImageView) findViewCached(R.id.iv_menu)).setOnClickListener(new RelatedVideoClickListener(2, this));
        bindPublisher(videoInfo);
        // FeedState events from RxBus go to FollowEventConsumer after the
        // flowableToMainTransformer; the subscription is kept in disposables so onDestroy can end
        // it.
        this.disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new FollowEventConsumer(this)));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new RelatedVideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("list_video", videoInfo);
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, instead of throwing.
        transaction.add(R.id.frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only screens opened through launch or launchById release the player on destroy. A screen opened by
        // Launcher leaves that to its caller.
        if (!getIntent().getBooleanExtra("startActivityForResult", false)) {
            VideoPlayerManager manager = VideoPlayerManager.instance;
            if (manager != null) {
                manager.release();
            }
        }
        // Ends the FeedState subscription from onCreate so the consumer no longer receives events.
        RxBus.disposeCompositeIfActive(this.disposables);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // Pauses the shared player whenever the screen leaves the foreground, even when it was
        // opened by Launcher.
        VideoPlayerManager.getInstance(BaseApplication.appContext).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.paused) {
            VideoPlayerManager.getInstance(BaseApplication.appContext).resume();
        }
    }

    /**
     * Fills the header from listVideo.publisher and picks one of three follow-button states:
     * hidden when canFollow is false, a followed button whose tap opens the author page when
     * isFollow is true, and an unfollowed button wired to FollowListener otherwise. Nothing is
     * bound when publisher is null, and each view is null-checked in case the layout lookup
     * returned null.
     */
    public final void bindPublisher(final ListVideo listVideo) {
        this.listVideo = listVideo;
        ArticleSource publisher = listVideo.publisher;
        if (publisher != null) {
            HeaderImageView headerImageView = this.logoView;
            if (headerImageView != null) {
                headerImageView.setPublisher(publisher);
            }
            // The author logo is preferred; an empty or null authorLogo falls back to the
            // publisher logo.
            String avatarUrl = TextUtils.isEmpty(publisher.authorLogo) ? publisher.logo : publisher.authorLogo;
            HeaderImageView imageView = this.logoView;
            // A null context is passed when logoView is missing, and ic_default is given for both
            // drawable arguments.
            ImageUtils.loadWithPlaceholder(imageView != null ? imageView.getContext() : null, avatarUrl, this.logoView, R.drawable.ic_default, R.drawable.ic_default);
            TextView textView = this.nameView;
            if (textView != null) {
                textView.setText(publisher.name);
            }
            TextView textView2 = this.timeView;
            if (textView2 != null) {
                textView2.setText(TimeUtils.formatTimeAgo(listVideo.postTime, false, true));
            }
            if (publisher.canFollow) {
                // FollowButton is a FrameLayout, so visibility and click handling are set on the
                // same view as the followed state.
                FrameLayout frameLayout = this.followButton;
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                if (publisher.isFollow) {
                    FollowButton followButton = this.followButton;
                    if (followButton != null) {
                        followButton.setFollowed(true);
                    }
                    FrameLayout frameLayout2 = this.followButton;
                    if (frameLayout2 != null) {
                        // An already followed publisher is not unfollowed from here: the tap opens
                        // the author's page, reading publisher again at click time, and this path
                        // sets no FollowListener.
                        frameLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                ArticleSource currentPublisher = listVideo.publisher;
                                if (currentPublisher != null) {
                                    VideoAuthorActivity.start(RelatedVideoActivity.this, currentPublisher.authorId);
                                }
                            }
                        });
                        return;
                    }
                    return;
                }
                FollowButton followButton2 = this.followButton;
                if (followButton2 != null) {
                    followButton2.setFollowed(false);
                }
                FollowButton followButton3 = this.followButton;
                if (followButton3 != null) {
                    // FollowListener receives the button's follow callback for an unfollowed
                    // publisher and works from this same listVideo.
                    followButton3.setFollowListener(new FollowListener(listVideo));
                    return;
                }
                return;
            }
            FrameLayout frameLayout3 = this.followButton;
            if (frameLayout3 != null) {
                frameLayout3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain start: the intent lacks the startActivityForResult flag, so onDestroy releases the
     * player.
     */
    public static final void launch(Activity activity, ListVideo videoInfo, Bundle bundle) {
        Intent intent = new Intent(activity, RelatedVideoActivity.class);
        intent.putExtra("video", videoInfo);
        activity.startActivity(intent, bundle);
    }

    /**
     * Wraps the bare id in a new ListVideo under the same "video" extra the other entry points
     * use, so onCreate reads every entry point the same way.
     */
    public static final void launchById(Activity activity, String id, Bundle bundle) {
        Intent intent = new Intent(activity, RelatedVideoActivity.class);
        ListVideo videoInfo = new ListVideo();
        videoInfo.id = id;
        intent.putExtra("video", videoInfo);
        activity.startActivity(intent, bundle);
    }
}

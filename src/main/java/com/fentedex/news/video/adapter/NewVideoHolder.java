/*
 * Binds one video item of a feed list to its row views and turns taps and player events on that
 * row into analytics reports and screen launches. bind either rebuilds every view from the bound
 * ListVideo or, given a payload, only refreshes follow state, starts playback or updates one
 * action. The player view calls back into this holder for play, progress and replay events, and
 * each report carries a source tag chosen from the inherited position field. Some handlers scroll
 * the shared RecyclerView so a row moves to the top. bind relies on the view fields that initView
 * looks up.
 */
package com.fentedex.news.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.HandlerUtils;
import app.rx.ImageUtils;
import app.rx.SharedPrefsHelper;
import app.push.notify.NewsUtils;
import app.telephony.signal.TimeUtils;
import app.player.core.manager.VideoPlayerManager;
import app.player.core.view.PlayerEventSupport;
import app.player.core.view.PlayerListenerSupport;
import app.player.core.view.PlayerView;
import app.rx.NetworkUtil;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.video.contract.VideolistContract$Presenter;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.video.ui.RelatedVideoListFragment;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.gh.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The shared state read by every handler is binding, position, key, activity and fragment, none of
 * which are declared here, so they come from the base holder.
 */
public final class NewVideoHolder extends BaseViewHolder<ListVideo> implements View.OnClickListener, BaseVideoView.OnPlayListener,
        BaseVideoView.OnPlayEventListener {
    /**
     * List that holds this row; smoothScrollToItem moves it so a chosen row reaches the top.
     */
    public final RecyclerView mRecyclerView;
    /**
     * Hosting fragment, used to start activities and for the instanceof checks that treat the
     * first row of a RelatedVideoListFragment differently.
     */
    public final Fragment mFragment;
    public LinearLayout authorGroupView;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;
    public HeaderImageView logoView;
    public TextView titleView;
    public CardView cardView;
    public BaseVideoView playView;
    public ImageView sourceLogoView;
    public TextView downloadTextView;
    public View starTimesDownloadView;
    public AppCompatImageView previewPlayView;
    public TextView previewDurationView;
    public BottomActionView actionButtonsView;
    public TextView bottomTimeView;
    /**
     * Container of the author logo, name, time and follow button; when the layout has no such
     * container, all four of those fields stay null.
     */
    public View labelView;

    public NewVideoHolder(RecyclerView recyclerView, Integer num, FragmentActivity fragmentActivity, Fragment fragment, View view) {
        super(num, fragmentActivity, fragment, view);
        this.mRecyclerView = recyclerView;
        this.mFragment = fragment;
    }

    @Override
    public void onWifiHintShown() {
        // Uses getSourceTag, so a position other than 1 or 2, including null, is reported as the
        // tab list.
        Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "show_wifi_hint", getSourceTag());
    }

    @Override
    public void onContinuePlay() {
        String videoId = null;
        // Unlike getSourceTag, these branches report nothing when position is null or outside 1 to
        // 3; only the tag string differs between them.
        if (this.position != null && this.position.intValue() == 1) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "continue_play", "video_recommend_list");
        } else if (this.position != null && this.position.intValue() == 2) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "continue_play", "video_author_list");
        } else if (this.position != null && this.position.intValue() == 3) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "continue_play", "video_tab_list");
        }
    }

    @Override
    public void onClickReplay() {
        String videoId = null;
        // Same position mapping as onContinuePlay; only the action name click_replay differs.
        if (this.position != null && this.position.intValue() == 1) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_replay", "video_recommend_list");
        } else if (this.position != null && this.position.intValue() == 2) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_replay", "video_author_list");
        } else if (this.position != null && this.position.intValue() == 3) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_replay", "video_tab_list");
        }
    }

    @Override
    public void onClickPlay() {
        // Brings the tapped row to the top before reporting; smoothScrollToItem explains when that
        // scroll has no effect.
        smoothScrollToItem(this.mRecyclerView, getAdapterPosition());
        String videoId = null;
        if (this.position != null && this.position.intValue() == 1) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_play", "video_recommend_list");
        } else if (this.position != null && this.position.intValue() == 2) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_play", "video_author_list");
        } else if (this.position != null && this.position.intValue() == 3) {
            if (this.binding != null) {
                videoId = this.binding.id;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "click_play", "video_tab_list");
        }
    }

    @Override
    public void onUseYoutubeApi() {
        // The flag is set on the ListVideo object itself rather than on the holder, so it stays
        // with the item after this holder is rebound.
        if (this.binding != null) {
            this.binding.use_youtube_api = true;
        }
        Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "use_youtube_api", getSourceTag());
        FragmentActivity fragmentActivity = this.activity;
        BaseVideoView videoView = this.playView;
        // The player view becomes the shared element under the transition name player, so the
        // detail screen can animate out of this row; the bundle is built even when no launch
        // follows.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(fragmentActivity, videoView, "player").toBundle();
        // Autoplay in the shared player manager is switched off before leaving the list, as it is
        // on a row click.
        VideoPlayerManager.getInstance(BaseApplication.instance).autoPlay = false;
        ListVideo video = this.binding;
        // Nothing is launched when the item, the fragment or its context is null. Otherwise the
        // item and KEEP_PLAYING travel as extras, and request code 1 returns the result to the
        // fragment.
        if (video != null) {
            Fragment fragment = this.mFragment;
            if (fragment != null) {
                Context context = fragment.getContext();
                if (context != null) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("video", video);
                    intent.putExtra("KEEP_PLAYING", true);
                    fragment.startActivityForResult(intent, 1, bundle);
                }
            }
        }
    }

    /**
     * Reports the row click with action code 10 under the tag for position 1, 2 or 3. A null or
     * other position reports nothing; for example, position 2 sends video_author_list.
     */
    public final void reportVideoClick(String videoId) {
        if (this.position == null || this.position.intValue() != 1) {
            if (this.position == null || this.position.intValue() != 2) {
                if (this.position == null || this.position.intValue() != 3) {
                    return;
                }
                Analytics.reportNewsAction(this.key, videoId, "1", "10", "video_tab_list");
                return;
            }
            Analytics.reportNewsAction(this.key, videoId, "1", "10", "video_author_list");
            return;
        }
        Analytics.reportNewsAction(this.key, videoId, "1", "10", "video_recommend_list");
    }

    /**
     * Maps position to the analytics source tag: 1 gives video_recommend_list and 2 gives
     * video_author_list. Null or any other value, not only 3, falls back to video_tab_list.
     */
    public final String getSourceTag() {
        if (this.position == null || this.position.intValue() != 1) {
            if (this.position == null || this.position.intValue() != 2) {
                return "video_tab_list";
            }
            return "video_author_list";
        }
        return "video_recommend_list";
    }

    /**
     * Reports the finished play with its duration. It may then scroll onward so the following row
     * becomes the top one.
     */
    @Override
    public void onFullPlay(long durationMs) {
        Analytics.reportNewsActionFull(this.key, this.binding != null ? this.binding.id : null, "1", "video_fullplay", getSourceTag(), durationMs, "1");
        // The network type string must equal WIFI exactly. The autoplay_non_wifi preference
        // defaults to true, so with no stored value the scroll happens on any connection.
        boolean wifiConnected = "WIFI".equals(NetworkUtil.getNetworkType());
        // Move on to the next video when autoplay is allowed on the current connection
        if ((SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true) || wifiConnected) && this.binding != null
                && this.binding.publisher != null && NewsUtils.findVideoSourceApp(this.binding.publisher) == null) {
            // Only items with a publisher and no matching video source app advance. In a
            // RelatedVideoListFragment, a play ending at adapter position 0 jumps to position 2
            // and skips position 1. Every other row moves by one, for example from 4 to 5.
            if ((this.mFragment instanceof RelatedVideoListFragment) && getAdapterPosition() == 0) {
                smoothScrollToItem(this.mRecyclerView, getAdapterPosition() + 2);
            } else {
                smoothScrollToItem(this.mRecyclerView, getAdapterPosition() + 1);
            }
        }
    }

    @Override
    public void onStartPlay() {
        // Reports start_play first, and then records the item in the history table.
        Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "start_play", getSourceTag());
        // The history write runs off the main thread. The item is captured before posting, so a
        // holder rebound in between still records the item that started playing.
        final ListVideo startedVideo = this.binding;
        HandlerUtils.postDaemon(new Runnable() {
            @Override
            public final void run() {
                HistoryDao historyDao = DBManager.getInstance(BaseApplication.instance).historyDao();
                ListHistory listHistory = new ListHistory();
                // The entry has type 1, the video id and the current time in milliseconds, and the
                // whole ListVideo is stored with it.
                listHistory.setType(1);
                listHistory.setHistoryId(startedVideo != null ? startedVideo.id : null);
                listHistory.setReadTime(System.currentTimeMillis());
                listHistory.setVideo(startedVideo);
                historyDao.insert(listHistory);
            }
        });
    }

    /**
     * Dispatches on the tapped view's id. bind registers this holder as the listener for the row,
     * the logo, the author group and three share buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.not_interest:
                // The item is passed as an ICircle, so the cast succeeds only if ListVideo
                // implements that interface.
                ReportActivity.start(this.activity, (ICircle) this.binding, this.key, null, false);
                return;
            case R.id.root:
                // The first row of a RelatedVideoListFragment ignores row taps.
                if ((this.mFragment instanceof RelatedVideoListFragment) && getAdapterPosition() == 0) {
                    return;
                }
                getAdapterPosition();
                reportVideoClick(this.binding.id);
                // Autoplay is turned off in the shared player manager before the related-video
                // screen opens for a result.
                VideoPlayerManager.getInstance(BaseApplication.instance).autoPlay = false;
                RelatedVideoActivity.Launcher.launchForResult(this.fragment, this.binding, null);
                return;
            case R.id.share_container:
                // All four share actions report action code 22 with the current source tag. The
                // dialog variant lets the user pick a target, while the other three pass a fixed
                // package name to shareCircle.
                Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "22", getSourceTag());
                NewsUtils.showCircleShareDialog(this.activity.getSupportFragmentManager(), this.binding);
                return;
            case R.id.share_fb:
                Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "22", getSourceTag());
                NewsUtils.shareCircle(this.activity, this.binding, "com.facebook.katana");
                return;
            case R.id.share_twitter:
                Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "22", getSourceTag());
                NewsUtils.shareCircle(this.activity, this.binding, "com.twitter.android");
                return;
            case R.id.share_whatsapp:
                Analytics.reportNewsAction(this.key, this.binding != null ? this.binding.id : null, "1", "22", getSourceTag());
                NewsUtils.shareCircle(this.activity, this.binding, "com.whatsapp");
                return;
            case R.id.iv_logo:
            case R.id.view_group_author:
                // Author taps do nothing on position 2. open_author is reported only for positions
                // 1 and 3, but the author page still opens for a null or other position, with a
                // null id when the item has no publisher.
                if (this.position != null && this.position.intValue() == 2) {
                    return;
                }
                if (this.binding != null) {
                    if (this.position != null && this.position.intValue() == 1) {
                        Analytics.reportNewsAction(this.key, this.binding.id, "1", "open_author", "video_recommend_list");
                    } else if (this.position != null && this.position.intValue() == 3) {
                        Analytics.reportNewsAction(this.key, this.binding.id, "1", "open_author", "video_tab_list");
                    }
                    VideoAuthorActivity.start(this.activity, this.binding.publisher != null ? this.binding.publisher.authorId : null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFirstFrame(long loadTimeMs) {
        // Reports the first rendered frame with its load time and an empty extra value.
        Analytics.reportNewsActionFull(this.key, this.binding != null ? this.binding.id : null, "1", "first_frame", getSourceTag(), loadTimeMs, "");
    }

    /**
     * Reports the playback position together with the ratio of position to duration, formatted to
     * two decimals; for example, 15000 of 60000 ms gives 0.25. Locale.US keeps the decimal
     * separator a period whatever the device locale.
     */
    @Override
    public void onVideoProgress(long positionMs, long durationMs) {
        Locale locale = Locale.US;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(locale));
        // This is float division, so a zero duration yields an infinite or NaN ratio instead of
        // throwing.
        float progress = (((float) positionMs) * 1.0f) / ((float) durationMs);
        String videoId = null;
        if (this.binding != null) {
            videoId = this.binding.id;
        }
        Analytics.reportNewsActionFull(this.key, videoId, "1", "video_progress", getSourceTag(), positionMs, decimalFormat.format(progress));
    }

    /**
     * Brings the row at adapter position i toward the top, using the layout positions of the first
     * and last attached children. Targets above that range go to smoothScrollToPosition, and
     * targets inside it scroll by the child's top offset. Targets below the last child are left
     * alone. With rows 5 to 9 attached, i = 7 maps to child index 2 and scrolls by its top, i = 3
     * scrolls to position 3, and i = 12 does nothing.
     */
    public final void smoothScrollToItem(RecyclerView recyclerView, int i) {
        int childLayoutPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int childLayoutPosition2 = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (i < childLayoutPosition) {
            recyclerView.smoothScrollToPosition(i);
        } else if (i <= childLayoutPosition2) {
            int i2 = i - childLayoutPosition;
            if (i2 < 0 || i2 >= recyclerView.getChildCount()) {
                return;
            }
            View childAt = recyclerView.getChildAt(i2);
            // Scrolling by the child's top offset lines its top edge up with the list's top; a
            // negative top scrolls upward.
            recyclerView.smoothScrollBy(0, childAt.getTop());
        }
    }

    @Override
    public void initView(View view) {
        // Author views are searched only inside the ll_name_label container, so a layout without
        // that container leaves them all null.
        View findViewById = view.findViewById(R.id.ll_name_label);
        this.labelView = findViewById;
        this.logoView = findViewById != null ? (HeaderImageView) findViewById.findViewById(R.id.iv_logo) : null;
        View view2 = this.labelView;
        this.authorGroupView = view2 != null ? (LinearLayout) view2.findViewById(R.id.view_group_author) : null;
        View view3 = this.labelView;
        this.nameView = view3 != null ? (TextView) view3.findViewById(R.id.tv_name) : null;
        View view4 = this.labelView;
        TextView findViewById2 = view4 != null ? (TextView) view4.findViewById(R.id.tv_time) : null;
        this.timeView = findViewById2;
        // The time inside the author label stays hidden; bind writes the post time into
        // bottomTimeView instead.
        if (findViewById2 != null) {
            findViewById2.setVisibility(View.GONE);
        }
        this.bottomTimeView = (TextView) view.findViewById(R.id.tv_time_bottom);
        View view5 = this.labelView;
        this.followButton = view5 != null ? (FollowButton) view5.findViewById(R.id.fb_follow) : null;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.cardView = (CardView) view.findViewById(R.id.card);
        this.playView = (BaseVideoView) view.findViewById(R.id.playView);
        this.sourceLogoView = (ImageView) view.findViewById(R.id.iv_video_source);
        this.downloadTextView = (TextView) view.findViewById(R.id.tv_video_download_text);
        this.starTimesDownloadView = view.findViewById(R.id.star_times_download);
        this.previewPlayView = (AppCompatImageView) view.findViewById(R.id.preview_play);
        this.previewDurationView = (TextView) view.findViewById(R.id.preview_duration);
        this.actionButtonsView = (BottomActionView) view.findViewById(R.id.action_buttons);
        // The live player starts visible while the separate preview play icon and preview duration
        // are hidden.
        BaseVideoView baseVideoView = this.playView;
        if (baseVideoView != null) {
            baseVideoView.setVisibility(View.VISIBLE);
        }
        AppCompatImageView appCompatImageView = this.previewPlayView;
        if (appCompatImageView != null) {
            appCompatImageView.setVisibility(View.GONE);
        }
        TextView textView = this.previewDurationView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty payload list makes this a partial refresh keyed on its first element. An empty
     * list rebuilds every view from binding. The int argument serves as the row position for the
     * RelatedVideoListFragment check.
     */
    @Override
    public void bind(int i, VideolistContract$Presenter videolistContract$Presenter, List<? extends Object> list) {
        String str;
        String str3 = "";
        if (!list.isEmpty()) {
            Object obj = list.get(0);
            // The follow payload only reapplies updateFollowState to the current item.
            if (Objects.equals(obj, "follow")) {
                if (this.binding != null) {
                    updateFollowState(this.binding);
                    return;
                }
                return;
            } else if (Objects.equals(obj, "play")) {
                if (this.binding != null) {
                    VideoPlayerManager playerManager = VideoPlayerManager.getInstance(BaseApplication.instance);
                    String str4 = this.binding.showStyle;
                    String str5 = this.binding.videoUrl;
                    if (str5 != null) {
                        str3 = str5;
                    }
                    playerManager.play(str4, str3, this.playView);
                    return;
                }
                return;
            } else if (obj instanceof String) {
                BottomActionView bottomActionView = this.actionButtonsView;
                if (bottomActionView != null) {
                    bottomActionView.refreshAction((String) obj, this.binding);
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Clears the recycled preview's background and image so the previous item's cover cannot
        // linger. Controls are then hidden (8 is GONE) and the preview shown (0 is VISIBLE).
        PlayerView playerView = this.playView;
        if (playerView != null) {
            ImageView preview = playerView.getPreview();
            if (preview != null) {
                preview.setBackground(null);
            }
        }
        PlayerView playerView2 = this.playView;
        if (playerView2 != null) {
            ImageView preview = playerView2.getPreview();
            if (preview != null) {
                preview.setImageBitmap(null);
            }
        }
        PlayerView playerView3 = this.playView;
        if (playerView3 != null) {
            playerView3.setControlVisibility(8);
        }
        PlayerView playerView4 = this.playView;
        if (playerView4 != null) {
            playerView4.setPreviewVisibility(0);
        }
        // With no bound item, the full rebind stops after this reset.
        if (this.binding != null) {
            ListVideo listVideo = this.binding;
            String str6 = listVideo.id;
            // Exposure event 01 is reported on every full bind, but only for positions 1 to 3.
            if (this.position == null || this.position.intValue() != 1) {
                if (this.position == null || this.position.intValue() != 2) {
                    if (this.position != null && this.position.intValue() == 3) {
                        Analytics.reportNewsAction(this.key, str6, "1", "01", "video_tab_list");
                    }
                } else {
                    Analytics.reportNewsAction(this.key, str6, "1", "01", "video_author_list");
                }
            } else {
                Analytics.reportNewsAction(this.key, str6, "1", "01", "video_recommend_list");
            }
            // The first row of a RelatedVideoListFragment never shows the author label; other rows
            // show it only when the item has a publisher.
            if ((this.mFragment instanceof RelatedVideoListFragment) && i == 0) {
                View view = this.labelView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else if (listVideo.publisher != null) {
                HeaderImageView headerImageView = this.logoView;
                if (headerImageView != null) {
                    headerImageView.setPublisher(listVideo.publisher);
                }
                // The author logo is preferred; an empty or null authorLogo falls back to the
                // publisher logo, with ic_default as both placeholder and error image.
                if (TextUtils.isEmpty(listVideo.publisher.authorLogo)) {
                    str = listVideo.publisher.logo;
                } else {
                    str = listVideo.publisher.authorLogo;
                }
                ImageUtils.loadWithPlaceholder(this.logoView != null ? this.logoView.getContext() : null, str, this.logoView, R.drawable.ic_default, R.drawable.ic_default);
                TextView textView = this.nameView;
                if (textView != null) {
                    textView.setText(listVideo.publisher.name);
                }
                View view = this.labelView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                View view = this.labelView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            // Follow state is applied whether or not the label is shown.
            updateFollowState(listVideo);
            TextView textView2 = this.bottomTimeView;
            if (textView2 != null) {
                textView2.setText(TimeUtils.formatTimeAgo(listVideo.postTime, false, true));
            }
            TextView textView3 = this.titleView;
            if (textView3 != null) {
                textView3.setText(listVideo.title);
            }
            TextView textView4 = this.titleView;
            if (textView4 != null) {
                // The title view is hidden when the title is empty or null.
                textView4.setVisibility(!TextUtils.isEmpty(listVideo.title) ? 0 : 8);
            }
            BottomActionView bottomActionView = this.actionButtonsView;
            if (bottomActionView != null) {
                // The action bar receives the item, source tag, activity and key, so its own
                // reports match this row.
                bottomActionView.bind(listVideo, getSourceTag(), this.activity, this.key);
            }
            BottomActionView bottomActionView3 = this.actionButtonsView;
            if (bottomActionView3 != null) {
                // The interceptor replaces any set by an earlier bind and checks
                // getAdapterPosition when it runs, not the position passed to bind. In the first
                // row of a RelatedVideoListFragment it opens the comment dialog, flagged when
                // commentNum is 0, and pauses playback. In any other row it reports the click and
                // opens the related-video screen the way a row tap does. It returns false in both
                // branches.
                bottomActionView3.actionInterceptor = new BottomActionView.ActionInterceptor() {
                    @Override
                    public boolean shouldIntercept() {
                        if ((NewVideoHolder.this.mFragment instanceof RelatedVideoListFragment) && NewVideoHolder.this.getAdapterPosition() == 0) {
                            NewVideoHolder newVideoHolder = NewVideoHolder.this;
                            ListVideo listVideo = newVideoHolder.binding;
                            if (listVideo != null) {
                                CommnetListDialogFragment.newInstance((ICircle) listVideo, listVideo.commentNum == 0, "TAG_VIDEO").show(newVideoHolder.activity.getSupportFragmentManager(), "");
                                VideoPlayerManager.getInstance(BaseApplication.instance).pause();
                            }
                        } else {
                            NewVideoHolder.this.getAdapterPosition();
                            ListVideo listVideo = NewVideoHolder.this.binding;
                            String str10 = listVideo.id;
                            NewVideoHolder.this.reportVideoClick(str10);
                            VideoPlayerManager.getInstance(BaseApplication.instance).autoPlay = false;
                            NewVideoHolder newVideoHolder = NewVideoHolder.this;
                            RelatedVideoActivity.Launcher.launchForResult(newVideoHolder.fragment, newVideoHolder.binding, null);
                        }
                        return false;
                    }
                };
            }
            // Listeners are attached again on every full bind, and buttons missing from the layout
            // are skipped.
            View findViewById = this.itemView.findViewById(R.id.share_fb);
            if (findViewById != null) {
                findViewById.setOnClickListener(this);
            }
            View findViewById2 = this.itemView.findViewById(R.id.share_whatsapp);
            if (findViewById2 != null) {
                findViewById2.setOnClickListener(this);
            }
            View findViewById3 = this.itemView.findViewById(R.id.share_twitter);
            if (findViewById3 != null) {
                findViewById3.setOnClickListener(this);
            }
            this.itemView.setOnClickListener(this);
            HeaderImageView headerImageView2 = this.logoView;
            if (headerImageView2 != null) {
                headerImageView2.setOnClickListener(this);
            }
            LinearLayout linearLayout = this.authorGroupView;
            if (linearLayout != null) {
                linearLayout.setOnClickListener(this);
            }
            BaseVideoView baseVideoView = this.playView;
            if (baseVideoView != null) {
                // A video source app is looked up from the publisher. When one matches, the row
                // shows that app's logo and a download prompt naming it, and the download view
                // opens the app's download link.
                VideoSourceApp findVideoSourceApp = listVideo.publisher != null ? NewsUtils.findVideoSourceApp(listVideo.publisher) : null;
                if (findVideoSourceApp != null) {
                    ImageView imageView = this.sourceLogoView;
                    ImageUtils.loadWithThumbnail(imageView != null ? imageView.getContext() : null, findVideoSourceApp.getLogoUrl(), null, this.sourceLogoView);
                    TextView textView = this.downloadTextView;
                    if (textView != null) {
                        String str9 = null;
                        if (textView != null) {
                            Context context = textView.getContext();
                            if (context != null) {
                                str9 = context.getString(R.string.download_startimes_app_for_related_videos, findVideoSourceApp.getAppName());
                            }
                        }
                        textView.setText(str9);
                    }
                    View view = this.starTimesDownloadView;
                    if (view != null) {
                        view.setOnClickListener(new DownloadClickListener(findVideoSourceApp, listVideo, this, i));
                    }
                } else {
                    // Without a match, the download view's listener is cleared so a recycled row
                    // cannot open the previous item's link.
                    View view = this.starTimesDownloadView;
                    if (view != null) {
                        view.setOnClickListener(null);
                    }
                }
                // The player view is told whether a source app matched, and this holder becomes
                // its play and event listener. URL, style, activity and preview duration are
                // stored on the player view itself.
                baseVideoView.setStarTimes(findVideoSourceApp != null);
                baseVideoView.setListener(this);
                baseVideoView.setEventListener(this);
                baseVideoView.videoUrl = listVideo.videoUrl;
                baseVideoView.showStyle = listVideo.showStyle;
                baseVideoView.setActivity(this.activity);
                baseVideoView.setPreviewDuration(listVideo.duration);
            }
            // bg_video_load is both placeholder and error image, and only the decoded, transformed
            // resource is kept in the disk cache.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_video_load).error(R.drawable.bg_video_load).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            FrameLayout frameLayout = this.playView;
            frameLayout.setTag(listVideo.id);
            // The first fuzzyImgUrls entry is loaded as the thumbnail request and the first
            // coverUrls entry as the main image. Glide shows the thumbnail until the cover
            // arrives, and an empty or null list gives an empty URL.
            String thumbnailUrl = (listVideo.fuzzyImgUrls == null || listVideo.fuzzyImgUrls.size() == 0) ? str3 : listVideo.fuzzyImgUrls.get(0);
            String coverUrl = (listVideo.coverUrls == null || listVideo.coverUrls.size() == 0) ? str3 : listVideo.coverUrls.get(0);
            RequestBuilder<Drawable> apply = Glide.with(this.playView.getPreview().getContext()).load(coverUrl).thumbnail(Glide.with(this.playView.getPreview().getContext()).load(thumbnailUrl)).apply(requestOptions);
            apply.into(this.playView.getPreview());
        }
    }

    /**
     * Shows, hides and wires the follow button for the item's publisher. The button is hidden when
     * the publisher cannot be followed or the host activity is VideoAuthorActivity. When the
     * publisher is already followed, a tap opens the author page; otherwise a FollowClickListener
     * toggles the follow. A null publisher leaves the button as it is.
     */
    public final void updateFollowState(ListVideo listVideo) {
        if (listVideo.publisher != null) {
            if (!listVideo.publisher.canFollow || (this.activity instanceof VideoAuthorActivity)) {
                FrameLayout frameLayout = this.followButton;
                frameLayout.setVisibility(View.GONE);
                return;
            }
            FrameLayout frameLayout2 = this.followButton;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(View.VISIBLE);
            }
            if (listVideo.publisher.isFollow) {
                FollowButton followButton = this.followButton;
                if (followButton != null) {
                    followButton.setFollowed(true);
                }
                FrameLayout frameLayout = this.followButton;
                if (frameLayout == null) {
                    return;
                }
                // In the followed state a tap opens the author page instead of unfollowing, and
                // the publisher is read again at click time.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ArticleSource articleSource = listVideo.publisher;
                        if (articleSource != null) {
                            VideoAuthorActivity.start(NewVideoHolder.this.activity, articleSource.authorId);
                        }
                    }
                });
                return;
            }
            FollowButton followButton2 = this.followButton;
            if (followButton2 != null) {
                followButton2.setFollowed(false);
            }
            FollowButton followButton3 = this.followButton;
            if (followButton3 == null) {
                return;
            }
            // Toggling goes through FollowClickListener, which also sends the follow report.
            followButton3.setFollowListener(new FollowClickListener(listVideo));
        }
    }

    /**
     * Position changes and, below, player resets are passed to the shared support helpers along
     * with this holder.
     */
    @Override
    public void onPositionChanged(int from, int to) {
        PlayerListenerSupport.onPositionChanged(this, from, to);
    }

    @Override
    public void onPlayerReset() {
        PlayerEventSupport.onPlayerReset(this);
    }
}

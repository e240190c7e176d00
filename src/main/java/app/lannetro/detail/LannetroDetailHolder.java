/*
 * Binds one full-height video page: it fills the views from a ListVideo, prepares a reused player
 * with the new video source, and routes taps and the like button to dialogs, server calls and
 * analytics. Each holder builds its LannetroPlayer on the first bind and reuses it on later binds.
 * PlayerEventListener writes player events back into this holder's fields, and
 * DoubleTapGestureListener drives likes and pause through it. bind must run before any click or
 * payload update, because those read currentVideo and playerController. Changed view and share
 * states leave as local broadcasts that carry the video id.
 */
package app.lannetro.detail;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.media.MediaState;
import app.network.ServiceFactory;
import app.player.LoadErrorPolicy;
import app.player.MediaSourceListener;
import app.player.PlaybackSession;
import app.player.LannetroPlayer;
import app.player.data.LannetroDataSourceFactory;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.rx.RxSchedulers;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.like.OnLikeListener;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.lannetro.adapter.DismissAndOpenAppListener;
import com.fentedex.news.lannetro.adapter.DismissListener;
import com.fentedex.news.lannetro.adapter.ConditionalPauseListener;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.lannetro.widget.LannetroLoadingView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.news.player.vskit.PlayerView;
import com.transsnet.news.more.gh.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class LannetroDetailHolder extends LannetroBaseViewHolder implements View.OnClickListener {
    public PlayerView playerView;
    public LannetroLoadingView loadingView;
    public ImageView coverImage, headerImage, pauseIcon;
    public LikeButton likeButton;
    public ImageView shareButton;
    public TextView commentCountText, likeCountText, shareCountText;
    public TextView titleText, nameText;

    public LannetroPlayer playerController;

    public ListVideo currentVideo;

    /**
     * Reference time for the first-frame load time. bind resets it to 0, and while it is below 1,
     * PlayerEventListener reports a load time of 0.
     */
    public long startTimeMs = 0;
    /**
     * Counts buffering that follows a ready state, so the initial load after a bind is not
     * counted; bind resets it.
     */
    public int bufferingCount;
    /**
     * True once the player reached the ready state since the last bind or idle state.
     */
    public boolean isReady;
    /**
     * Duration and progress feed reportProgress, which sends nothing unless both are above 0.
     */
    public long durationMs;
    public long progressMs;
    /**
     * The last error dialog, kept so that a following player error can dismiss it before showing a
     * new one.
     */
    public CommonDialogFragment confirmDialog;
    public ValueAnimator animator;
    public boolean isPaused;

    /**
     * Looks up the item's views and sends their clicks to onClick. Taps on the like count and the
     * title also reach onClick, but match no case there, so they do nothing.
     */
    public LannetroDetailHolder(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(activity, itemView);
        playerView = itemView.findViewById(R.id.player_view);
        loadingView = itemView.findViewById(R.id.buffering);
        coverImage = itemView.findViewById(R.id.iv);
        likeButton = itemView.findViewById(R.id.iv_like);
        ImageView lannetroCommentIcon = itemView.findViewById(R.id.iv_comment);
        commentCountText = itemView.findViewById(R.id.tv_comment);
        likeCountText = itemView.findViewById(R.id.tv_like);
        shareButton = itemView.findViewById(R.id.iv_share);
        shareCountText = itemView.findViewById(R.id.tv_share);
        titleText = itemView.findViewById(R.id.tv_title);
        headerImage = itemView.findViewById(R.id.iv_header);
        nameText = itemView.findViewById(R.id.tv_name);
        pauseIcon = itemView.findViewById(R.id.iv_pause);
        View lannetroCommentContainer = itemView.findViewById(R.id.lannetro_comment);

        playerView.setResizeMode(5);

        lannetroCommentContainer.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        lannetroCommentIcon.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareCountText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_icon_vote_filled));
        likeButton.setEnabled(true);

        // Each toggle of the button, including the one DoubleTapGestureListener triggers through
        // onClick, posts the new state via toggleLike.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleLike(LannetroDetailHolder.this, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleLike(LannetroDetailHolder.this, false);
            }
        });

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Each item fills the list's height and shows one video at a time.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Rebinds this holder to list[position]. It resets per-video state, loads the cover and
     * publisher, swaps in a new media source and requests post info. The first time a video object
     * is shown, it also broadcasts a view.
     */
    @Override
    public void bind(List<ListVideo> list, int position) {
        coverImage.setVisibility(View.VISIBLE);
        // Every bind starts unliked, because the holder may have shown another video before.
        likeButton.setLiked(false);
        currentVideo = list.get(position);
        itemView.setTag(currentVideo.id);
        // The cover is decoded at a fraction of the view size: half on API 23 and later, a quarter
        // before. A 1080x1920 view loads at 540x960 or 270x480.
        int downscale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 2 : 4;
        bufferingCount = 0;
        isReady = false;
        // The first entry of fuzzyImgUrls is used as the thumbnail request, or an empty string
        // when the list is null or empty.
        String fuzzyUrl = currentVideo.fuzzyImgUrls != null
                && currentVideo.fuzzyImgUrls.size() != 0 ? currentVideo.fuzzyImgUrls.get(0) : "";
        // An empty URL is passed when there is no cover. The same default drawable covers both
        // loading and errors.
        Glide.with(coverImage.getContext())
                .load(currentVideo.coverUrls == null || currentVideo.coverUrls.isEmpty() ? "" : currentVideo.coverUrls.get(0))
                .thumbnail(Glide.with(coverImage.getContext()).load(fuzzyUrl))
                .listener(new CoverLoadListener(this))
                .placeholder(R.drawable.lannetro_details_default)
                .error(R.drawable.lannetro_details_default)
                .override(coverImage.getWidth() / downscale, coverImage.getHeight() / downscale)
                .into(coverImage);
        titleText.setText(currentVideo.title);
        // Without a publisher, the header image and name keep whatever they showed before.
        if (currentVideo.publisher != null) {
            ImageUtils.loadWithPlaceholder(headerImage.getContext(),
                    currentVideo.publisher.logo, headerImage, R.drawable.lannetro_header_default, R.drawable.lannetro_header_default);
            nameText.setText(currentVideo.publisher.name);
        }

        likeCountText.setText(NewsUtils.formatCount(currentVideo.likeNum));
        commentCountText.setText(NewsUtils.formatCount(currentVideo.commentNum));
        shareCountText.setText(NewsUtils.formatCount(currentVideo.shareNum));

        startTimeMs = 0;
        // The player and its link to playerView are created once per holder; later binds reuse
        // them.
        if (playerController == null) {
            playerController = new LannetroPlayer(activity, new PlayerEventListener(this));
            playerView.setPlayer(playerController.player);
        }

        // 准备新的视频源并重置播放器
        LannetroPlayer controller = playerController;
        // The new source is built from the video URL, with a load error policy and a media source
        // listener both tied to this controller.
        controller.url = currentVideo.videoUrl;
        LannetroDataSourceFactory dataSourceFactory = new LannetroDataSourceFactory(controller.context);
        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy(controller);
        MediaState.setActive(true);
        Uri uri = Uri.parse(controller.url);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        controller.mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576, null);
        controller.mediaSource.addEventListener(new Handler(), new MediaSourceListener(controller));
        SimpleExoPlayer player = controller.player;
        // playWhenReady is set to false, and prepare resets both position and state. Nothing from
        // the previous video carries over, and this method does not start playback.
        if (player != null) {
            player.setPlayWhenReady(false);
            controller.player.prepare(controller.mediaSource, true, true);
        }
        // The playback session is created once and then kept across binds.
        if (controller.session == null) {
            controller.session = new PlaybackSession();
        }

        // A fresh gesture detector, wrapped in GestureTouchListener, replaces the player view's
        // touch listener on every bind.
        playerView.setOnTouchListener(new GestureTouchListener(new GestureDetector(playerView.getContext(),
                new DoubleTapGestureListener(this))));

        // The topic id is stored on the like button and sent to postInfo. PostInfoObserver
        // receives the response together with the same topic id.
        String topicId = currentVideo.topicId;
        likeButton.setTag(topicId);
        ServiceFactory.create(ApiService.class)
                .postInfo(topicId, null, null, "3")
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new PostInfoObserver(this, topicId));

        // isPlayed is set on the ListVideo object itself, so the view broadcast goes out once per
        // object even if the item is bound again.
        if (!currentVideo.isPlayed) {
            currentVideo.isPlayed = true;
            Intent intent = new Intent();
            intent.setAction("ACTION_LANNETRO_STATUS_VIEW");
            intent.putExtra("key_article_id", currentVideo.id);
            LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(intent);
        }
    }

    /**
     * pause and resume keep pauseIcon in step with the player, because onSingleTapConfirmed reads
     * the icon's visibility to choose between them.
     */
    public void pause() {
        pauseIcon.setVisibility(View.VISIBLE);
        playerController.pause();
    }

    public void resume() {
        pauseIcon.setVisibility(View.GONE);
        playerController.resume();
    }

    /**
     * A null controller counts as not buffering, so the loading view is then turned off.
     */
    public final void updateLoading() {
        if (loadingView != null) {
            // The loading view shows only while the player buffers.
            boolean isBuffering = playerController != null && playerController.getPlaybackState() == Player.STATE_BUFFERING;
            loadingView.setLoading(isBuffering);
        }
    }

    /**
     * Reports the watched fraction with two decimals: progressMs 30000 of durationMs 120000 gives
     * 0.25, which is sent as "0.25". Locale.US keeps the decimal separator a dot in any device
     * locale.
     */
    public final void reportProgress() {
        if (progressMs > 0 && durationMs > 0) {
            float playPercent = progressMs * 1.0f / durationMs;
            String playProgress = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(playPercent);
            Analytics.reportNewsActionFull(null, currentVideo.id,
                    "1", "video_play", "lannetro_detail_progress", progressMs, playProgress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.tv_name:
                // Rapid repeat taps are dropped before anything is paused or shown.
                if (TimeUtils.isRapidClick()) {
                    break;
                }
                // Whether the video was playing is captured before pausing, and that flag goes to
                // ConditionalPauseListener along with the holder.
                boolean flag = playerController.isPlaying();
                if (flag) {
                    playerController.pause();
                }
                String msg = activity.getResources().getString(R.string.open_lannetro_tip);
                ConditionalPauseListener dismissListener = new ConditionalPauseListener(this, flag);
                String cancel = activity.getResources().getString(R.string.cancel);
                DismissListener cancelListener = new DismissListener(this);
                String open = activity.getResources().getString(R.string.open);
                DismissAndOpenAppListener openListener = new DismissAndOpenAppListener(this);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                CommonDialogFragment dialog = new CommonDialogFragment();
                // The dialog text and listeners travel in the argument bundle under
                // CommonDialogFragment's keys, and a touch outside does not cancel the dialog.
                Bundle bundle = new Bundle();
                bundle.putString("STRING_TITLE", null);
                bundle.putString("STRING_MSG", msg);
                bundle.putString("STRING_OK", open);
                bundle.putParcelable("ONOKCLICKLISTENER", openListener);
                bundle.putString("STRING_CANCEL", cancel);
                bundle.putParcelable("ONCANCELCLICKLISTENER", cancelListener);
                bundle.putBoolean("canceledOnTouchOutside", false);
                bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                bundle.putParcelable("ONDISMISSLISTENER", dismissListener);
                dialog.setArguments(bundle);
                dialog.show(fragmentManager, "change_language");
                break;
            // The icon and the count open the comment list with false, the container with true;
            // all three use the same fragment tag.
            case R.id.iv_comment:
            case R.id.tv_comment:
                CommnetListDialogFragment.newInstance(currentVideo, false, "TAG_LANNETRO").show(activity.getSupportFragmentManager(), "vskitcommentdialog");
                break;
            case R.id.lannetro_comment:
                CommnetListDialogFragment.newInstance(currentVideo, true, "TAG_LANNETRO").show(activity.getSupportFragmentManager(), "vskitcommentdialog");
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                // Every tap reports a share action and opens the share dialog, even when the count
                // was already raised.
                Analytics.reportNewsActionNoTime(currentVideo.id, "1", "share", null);
                NewsUtils.showCircleShareDialog(activity.getSupportFragmentManager(), currentVideo);
                if (currentVideo.isShare) {
                    break;
                }
                // the first share of this video counts once, here and in the grid
                currentVideo.isShare = true;
                currentVideo.shareNum++;
                shareCountText.setText(NewsUtils.formatCount(currentVideo.shareNum));
                LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(
                        new Intent("ACTION_LANNETRO_STATUS_SHARE").putExtra("key_article_id", currentVideo.id));
                break;
        }
    }

    /**
     * Partial rebind that reads only the first payload, as a String. Only "comment" or "share"
     * refresh a count, taken from currentVideo set by an earlier bind, not from list or position.
     * Any other action leaves the views unchanged.
     */
    @Override
    public void bindWithPayloads(List<ListVideo> list, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            String action = (String) payloads.get(0);
            if (TextUtils.equals("comment", action)) {
                commentCountText.setText(NewsUtils.formatCount(currentVideo.commentNum));
            }
            if (TextUtils.equals("share", action)) {
                shareCountText.setText(NewsUtils.formatCount(currentVideo.shareNum));
            }
        }
    }

    /**
     * Passes each event to the detector and returns false, so this listener does not mark the
     * touch as consumed.
     */
    public static boolean onTouch(GestureDetector detector, View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    /**
     * Posts the like state to the server asynchronously, "1" for liked and "0" for unliked, keyed
     * by the current topic id. LikeCallback gets the holder and the same flag.
     */
    public static void toggleLike(LannetroDetailHolder holder, boolean flag) {
        ServiceFactory.create(ApiService.class)
                .circleLike(holder.currentVideo.topicId, null, flag ? "1" : "0")
                .enqueue(new LikeCallback(holder, flag));
    }

    /**
     * Launches the external app's launcher activity when the package manager finds one, and
     * otherwise opens its store page by a market URI. Each branch sends its own button_click
     * event.
     */
    public static void openLannetroApp(LannetroDetailHolder holder) {
        PackageManager packageManager = holder.activity.getPackageManager();
        String pkg = "com.yomobigroup.chat";
        Intent openIntent = new Intent(Intent.ACTION_MAIN);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        openIntent.setPackage(pkg);

        // Only the first matching launcher activity is used, and it is set explicitly as the
        // intent's component.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(openIntent, 0);
        if (resolveInfo.size() > 0) {
            ActivityInfo mainActivity = resolveInfo.get(0).activityInfo;
            openIntent.setComponent(new ComponentName(mainActivity.packageName, mainActivity.name));
            holder.activity.startActivity(openIntent);
            Analytics.reportNewsActionNoTime(null, "1", "button_click", "lannetro_open_lannetroAPP");
        } else {
            Context context = holder.activity;
            // When no app handles market URIs, starting the store intent throws
            // ActivityNotFoundException, which is caught and only printed.
            try {
                Analytics.reportNewsActionNoTime(null, "1", "button_click", "lannetro_app_market");
                Uri uri = Uri.parse("market://details?id=com.yomobigroup.chat");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}

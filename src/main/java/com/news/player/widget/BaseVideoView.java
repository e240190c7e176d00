package com.news.player.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.core.manager.VideoPlayerManager;
import app.player.core.view.PlayerEventSupport;
import app.player.core.view.PlayerListenerSupport;
import app.player.core.view.PlayerView;
import app.player.core.widget.FullScreenHelper;

import com.transsnet.news.more.gh.R;

/**
 * An inline video: cover, title and duration until it plays, a play button that asks the
 * listener, and playback through the shared VideoPlayerManager.
 */
public class BaseVideoView extends PlayerView {
    public String videoUrl;
    public String showStyle;
    public String sourceType;
    public String videoId;
    public boolean keepPlaying;
    public Activity activity;
    public boolean isFullScreen;
    public boolean starTimes;
    public OnPlayListener listener;
    public OnPlayEventListener eventListener;
    private final TextView titleView;
    private final TextView durationView;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        ImageView playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ic_icon_video_play);
        // the holder or screen is told of the tap (it reports it, a list brings the row to the top); the view plays
        playButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickPlay();
            }
            startPlay();
        });
        durationView = new TextView(context);
        durationView.setTextColor(0xFFFFFFFF);
        controls.addView(titleView);
        controls.addView(playButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        controls.addView(durationView);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setControls(controls);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Plays this view's video in the shared player. */
    public void startPlay() {
        VideoPlayerManager.getInstance(getContext()).play(showStyle, videoUrl == null ? "" : videoUrl, this);
    }

    public void setListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void setEventListener(OnPlayEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Whether the video comes from the StarTimes app (its download link is shown beside it). */
    public void setStarTimes(boolean starTimes) {
        this.starTimes = starTimes;
    }

    public void setPreviewDuration(String duration) {
        durationView.setText(duration);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void exitFullScreen() {
        isFullScreen = false;
        if (activity != null) {
            FullScreenHelper.exitFullScreen(activity);
        }
    }

    /** What the list or screen holding the view decides on taps and hints. */
    public interface OnPlayListener {
        void onWifiHintShown();

        void onContinuePlay();

        void onClickReplay();

        void onClickPlay();

        void onUseYoutubeApi();

        default void onPositionChanged(int from, int to) {
            PlayerListenerSupport.onPositionChanged(this, from, to);
        }
    }

    /** Playback events of the view; each is optional. */
    public interface OnPlayEventListener {
        default void onStartPlay() {
        }

        default void onFirstFrame(long loadTimeMs) {
        }

        default void onVideoProgress(long positionMs, long durationMs) {
        }

        default void onFullPlay(long durationMs) {
        }

        /** The view asks its screen to go full screen. */
        default void enterFullScreen() {
        }

        /** The video's size is known: the screen may resize the player to it. */
        default void animateVideoHeight(int width, int height) {
        }

        default void onPlayerReset() {
            PlayerEventSupport.onPlayerReset(this);
        }
    }
}

package app.player.core.manager;

import android.content.Context;

import app.player.PlayerSession;

import com.news.player.widget.BaseVideoView;

/**
 * The one inline video player of the app: at most one video plays, in the view it was last asked
 * to play in.
 */
public class VideoPlayerManager {
    public static VideoPlayerManager instance;

    public final Context context;
    /** The playback now bound to a view, or null. */
    public PlayerSession player;
    /** Whether lists may start the first visible video by themselves. */
    public boolean autoPlay = true;
    /** Whether playback goes on when its screen is left (video detail opened from a list). */
    public boolean keepPlaying;
    public boolean autoPlayNonWifi = true;

    private VideoPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager(context);
        }
        return instance;
    }

    public void play(String showStyle, String url, BaseVideoView view) {
        if (player == null) {
            player = new PlayerSession(context);
        }
        player.play(showStyle, url, view);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /** Stops the playback and gives its view the cover back; the player is kept. */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Leaves full screen when the playing view is in it; true when the back press was used so. */
    public boolean onBackPressed() {
        if (player != null && player.videoView != null && player.videoView.isFullScreen()) {
            player.videoView.exitFullScreen();
            return true;
        }
        return false;
    }

    public void setAutoPlayNonWifi(boolean autoPlayNonWifi) {
        this.autoPlayNonWifi = autoPlayNonWifi;
    }
}

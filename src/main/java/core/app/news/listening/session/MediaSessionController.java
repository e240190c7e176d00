package core.app.news.listening.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.player.model.CompletionListener;
import app.player.model.PlaybackController;

import com.fentedex.news.data.ListArticle;
import com.google.android.exoplayer2.Player;
import com.transsnet.news.more.gh.R;

/**
 * The media session of the background audio player and its playback notification: lock-screen and
 * headset controls go to the playback controller, and the notification shows the current article
 * while something plays. Connected by the player binder, disconnected when the service unbinds.
 */
public class MediaSessionController {
    public static final String CHANNEL_ID = "audio_playback";
    public static final int NOTIFICATION_ID = 0x4155;

    public final Context context;
    public final Callback callback;
    public MediaSession session;
    public PlaybackController playbackController;
    public StateListener stateListener;
    public boolean active;
    public boolean connected;
    /** Index of the item in the playlist the session shows, -1 for none. */
    public int currentIndex = -1;

    public final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateSession();
        }
    };

    public final CompletionListener completionListener = this::disconnect;

    private MediaSessionController(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static MediaSessionController create(Context context, Callback callback) {
        return new MediaSessionController(context, callback);
    }

    /** Opens the session and routes its transport controls to the playback controller. */
    public void connect() {
        if (connected) {
            return;
        }
        session = new MediaSession(context, "audio_player");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                if (playbackController != null) {
                    playbackController.play();
                }
            }

            @Override
            public void onPause() {
                if (playbackController != null) {
                    playbackController.pause();
                }
            }

            @Override
            public void onSkipToNext() {
                if (playbackController != null) {
                    playbackController.next();
                }
            }
        });
        connected = true;
        if (active && playbackController != null) {
            updateSession();
        }
    }

    /** Shows the controller's current state and article in the session and the notification. */
    public void updateSession() {
        if (!connected || playbackController == null) {
            return;
        }
        currentIndex = playbackController.getCurrentWindowIndex();
        boolean playing = playbackController.isPlaying();
        session.setActive(active);
        session.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT)
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, 0, 1f)
                .build());
        ListArticle article = playbackController.getCurrentArticle();
        String title = article == null ? "" : article.title;
        session.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, playbackController.getDuration())
                .build());
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (article == null) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.listen), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_ic_default)
                .setContentTitle(title)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /** Closes the session and takes the notification away. */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        session.setActive(false);
        session.release();
        session = null;
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    /** Hooks of the session's owner; none is required. */
    public interface Callback {
    }

    /** Told of session state changes; none is required. */
    public interface StateListener {
    }
}

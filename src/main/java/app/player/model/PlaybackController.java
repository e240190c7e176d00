/*
 * Contract for a playback engine built on ExoPlayer types. It offers transport controls, state and
 * buffering queries, and listener registration. Playlists of ListeningArticle items are managed
 * under a playlist name. getCurrentArticle may return null, so callers must check the result.
 */
package app.player.model;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import com.fentedex.news.data.ListArticle;

import java.util.List;

public interface PlaybackController {

    Looper getPlaybackLooper();

    void addPlayerListener(Player.EventListener listener);

    void removePlayerListener(Player.EventListener listener);

    void addCompletionListener(CompletionListener listener);

    boolean isPlaying();

    boolean isLive();

    boolean isBuffering();

    long getDuration();

    long getBufferedPosition();

    int getBufferedPercentage();

    int getCurrentWindowIndex();

    void seekToWindow(int windowIndex, long positionMs);

    void play();

    void pause();

    boolean next();

    void prepare();

    void reset();

    void release();

    PlaybackParameters getTrackGroups();

    Timeline getTimeline();

    Player getPlaybackParameters();

    void setShuffleMode(int shuffleMode);

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    String getCurrentMediaId();

    @Nullable
    ListArticle getCurrentArticle();

    String getCurrentVideoId();

    String getPlayListName();

    int getPlaybackState();

    void setPlayArticle(String playListName, ListArticle article);

    /**
     * Both setters take a playlist name, which getPlayListName later reports.
     */
    void setPlayList(String playListName, List<ListArticle> list);

    void setPlayListWithAutoPlay(String playListName, List<ListArticle> list, boolean autoPlay);

    List<ListArticle> getPlayList();

    boolean isCurrentVideo(String videoId);
}

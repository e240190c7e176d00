/*
 * Runs once the audio player is bound and wires the detail screen's player controls to that
 * player. The control view and the activity's player listener attach to the player's playback
 * parameters object, and a positive sort type is passed on as the shuffle mode. Only then, if the
 * screen's audio is not already current, is it set as the article and played. After that, an open
 * playlist dialog reloads its state.
 */
package app.listening.ui;

import app.ViewIds;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.push.notify.NewsUtils;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.widget.PlayerControlView;

public final class PlayerReadyListener implements AudioPlayerManager.BindCallback {
    public final AudioVO audio;
    public final PodcastDetailActivity activity;

    public PlayerReadyListener(PodcastDetailActivity podcastDetailActivity, AudioVO audioVO) {
        this.activity = podcastDetailActivity;
        this.audio = audioVO;
    }

    @Override // app.player.service.AudioPlayerManager.BindCallback
    public final void onPlayerReady(PlaybackController playbackController) {
        Intrinsics.checkParameterIsNotNull(playbackController, "it");
        PlayerControlView playerControlView = (PlayerControlView) this.activity.findCachedView(ViewIds.playerControl);
        Intrinsics.checkExpressionValueIsNotNull(playerControlView, "playerControl");
        playerControlView.setPlayer(playbackController.getPlaybackParameters());
        // Removing before adding keeps the activity's listener from being registered twice when
        // the player is bound again.
        playbackController.getPlaybackParameters().removeListener(this.activity.playerListener);
        playbackController.getPlaybackParameters().addListener(this.activity.playerListener);
        PodcastDetailActivity podcastDetailActivity = this.activity;
        int i = podcastDetailActivity.sortType;
        // A sort type of zero or below leaves the player's shuffle mode as it is.
        if (i > 0) {
            playbackController.setShuffleMode(i);
        }
        // Start playback only when this audio is not already the current one
        if (!Intrinsics.areEqual(playbackController.getCurrentMediaId(), this.audio.id)) {
            // Both the media-id comparison and the current-video check must miss before playback
            // starts, so a match by either test leaves the running audio untouched.
            if (!playbackController.isCurrentVideo(this.audio.id)) {
                ArticleSource articleSource = this.audio.publisher;
                // With no publisher, the literal string "null" is passed as the author id.
                String str = articleSource != null ? articleSource.authorId : "null";
                playbackController.setPlayArticle(str, NewsUtils.audioToArticle(this.audio));
                playbackController.play();
                // The dialog may not exist; when it does, it is asked to reload its playlist state
                // after playback starts.
                PlaylistListDialogFragment playlistListDialogFragment = podcastDetailActivity.playlistDialog;
                if (playlistListDialogFragment != null) {
                    playlistListDialogFragment.loadPlaylistState();
                }
            }
        }
    }
}

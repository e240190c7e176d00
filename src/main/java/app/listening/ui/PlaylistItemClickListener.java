/*
 * Handles a tap on a row of the playlist dialog. It disables the row and then opens the podcast
 * detail screen for that audio, unless the shared player is already on it.
 */
package app.listening.ui;

import android.view.View;

import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.fentedex.news.listening.activity.PodcastDetailActivity;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistListDialogFragment.AudioViewHolder holder;
    public final PlaylistListDialogFragment.AudioAdapter adapter;
    public final AudioVO audio;

    public PlaylistItemClickListener(PlaylistListDialogFragment.AudioViewHolder audioViewHolder, PlaylistListDialogFragment.AudioAdapter audioAdapter, AudioVO audioVO) {
        this.holder = audioViewHolder;
        this.adapter = audioAdapter;
        this.audio = audioVO;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View view2 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        // The row is disabled before anything else, so repeated taps on it are ignored. Nothing
        // here enables it again, including when the tapped audio is already the current one and no
        // screen opens.
        view2.setEnabled(false);
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        // The item that is already playing does not open its detail page again
        if (playbackController != null && playbackController.isCurrentVideo(this.audio.id)) {
            return;
        }
        PodcastDetailActivity.AudioLauncher.start(this.adapter.fragment.getContext(), this.audio);
    }
}

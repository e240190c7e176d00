/*
 * Handles a retry tap in the playlist dialog. It switches the state layout to the loading
 * placeholder before calling loadPlaylistState, so the placeholder is up while the playlist loads
 * again.
 */
package app.listening.ui;

import android.view.View;

import app.ui.base.BaseHolder;
import app.ui.placeholder.LoadingHolder;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

public final class PlaylistRetryListener implements BaseHolder.OnRetryListener {
    public final PlaylistListDialogFragment fragment;

    public PlaylistRetryListener(PlaylistListDialogFragment playlistListDialogFragment) {
        this.fragment = playlistListDialogFragment;
    }

    @Override // app.ui.custom.holder.BaseHolder.OnRetryListener
    public final void onRetry(View view) {
        this.fragment.getLoadService().stateLayout.showState(LoadingHolder.class);
        this.fragment.loadPlaylistState();
    }
}

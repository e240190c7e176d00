/*
 * Handles a failed playlist load by choosing which placeholder the playlist dialog shows. A
 * refused connection or an unresolved host shows the network-error state, and any other error
 * shows the empty state.
 */
package app.listening.ui;

import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NetworkErrorItemBinder;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.functions.Consumer;

public final class PlaylistErrorConsumer<T> implements Consumer {
    public final PlaylistListDialogFragment fragment;

    public PlaylistErrorConsumer(PlaylistListDialogFragment playlistListDialogFragment) {
        this.fragment = playlistListDialogFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // A null context means the fragment is not attached, so the error is dropped without
        // touching its views.
        if (this.fragment.getContext() != null) {
            if ((th instanceof ConnectException) || (th instanceof UnknownHostException)) {
                this.fragment.getLoadService().stateLayout.showState(NetworkErrorItemBinder.class);
            } else {
                this.fragment.getLoadService().stateLayout.showState(EmptyItemBinder.class);
            }
        }
    }
}

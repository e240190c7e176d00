package app.player.core.view;

import com.news.player.widget.BaseVideoView;

/**
 * Default bodies of BaseVideoView.OnPlayEventListener callbacks that a listener need not handle.
 */
public final class PlayerEventSupport {
    private PlayerEventSupport() {
    }

    /** The player left the view; nothing to do by default. */
    public static void onPlayerReset(BaseVideoView.OnPlayEventListener listener) {
    }
}

package app.player.core.view;

import com.news.player.widget.BaseVideoView;

/**
 * Default bodies of BaseVideoView.OnPlayListener callbacks that a listener need not handle.
 */
public final class PlayerListenerSupport {
    private PlayerListenerSupport() {
    }

    /** The video moved in its list; nothing to do by default. */
    public static void onPositionChanged(BaseVideoView.OnPlayListener listener, int from, int to) {
    }
}

package lib.media.player.download;

import app.base.BaseApplication;

/**
 * Gets the media of articles the user is likely to open (on Wi-Fi, when the app goes to the
 * background) ready ahead of time, through one PreloadSession for the process.
 */
public class MediaPreloader {
    private static final MediaPreloader instance = new MediaPreloader();

    public PreloadSession session;

    public static MediaPreloader getInstance() {
        return instance;
    }

    /** Makes sure there is a session to preload into. */
    public void reset() {
        if (session == null) {
            session = new PreloadSession(BaseApplication.getContext());
        }
    }
}

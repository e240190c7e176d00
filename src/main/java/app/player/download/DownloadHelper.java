package app.player.download;

import app.base.BaseApplication;

/**
 * Process-wide owner of the download tracker; init() creates it once.
 */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public DownloadTracker tracker;

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (tracker == null) {
            tracker = new DownloadTracker(BaseApplication.getContext());
        }
    }

    /** Told how a download ended. */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}

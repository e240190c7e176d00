package app.player;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Load error policy of one Lannetro player: the default retries while the player still plays the
 * url the failed load was for, none once it moved on.
 */
public class LoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
    public final LannetroPlayer controller;
    public final String url;

    public LoadErrorPolicy(LannetroPlayer controller) {
        this.controller = controller;
        this.url = controller.url;
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return url != null && url.equals(controller.url) ? super.getMinimumLoadableRetryCount(dataType) : 0;
    }
}

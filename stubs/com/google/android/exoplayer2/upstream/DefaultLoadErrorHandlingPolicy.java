// Stand-in for ExoPlayer 2.11 (not served): the default policy, 3 retries at most 5 s apart.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public class DefaultLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {
    @Override
    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return Math.min((errorCount - 1) * 1000, 5000);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return 3;
    }
}

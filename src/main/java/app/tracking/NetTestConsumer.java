/*
 * Receives the single result of the background network test and passes the captured context, plus
 * either the response or the error, to SessionTracker.reportNetTest.
 */
package app.tracking;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.BiConsumer;

// 網絡測速結果的回調
public final class NetTestConsumer implements BiConsumer {
    private final String channelId;
    private final String progress;
    private final long startTime;
    private final String sid;

    public NetTestConsumer(String channelId, String progress, long startTime, String sid) {
        this.channelId = channelId;
        this.progress = progress;
        this.startTime = startTime;
        this.sid = sid;
    }

    /**
     * RxJava calls this with the response and a null error on success, or a null response and the
     * error on failure.
     */
    @Override
    public final void accept(Object response, Object error) throws Exception {
        SessionTracker.reportNetTest(this.channelId, this.progress, this.startTime, this.sid, (BaseResponse) response, (Throwable) error);
    }
}

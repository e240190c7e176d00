/*
 * Declares the callbacks an implementer receives: completion, a timestamped result with an error
 * code, raw responses, events, retries of failed events, and text messages.
 */
package app.net.callback;

import lib.tracker.core.data.remote.model.ResponseData;
import lib.tracker.core.event.Event;

public interface TaskListener {
    void onComplete();

    void onResult(long timestamp, int errCode, String msg);

    void onResponse(Object res);

    void onEvent(Event event);

    void onEventRetry(Event failed, int errCode);

    void onMessage(String msg);
}

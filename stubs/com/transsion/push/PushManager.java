// Stand-in for the Transsion push SDK's PushManager (proprietary, not served by any registry).
package com.transsion.push;

import android.content.Context;

import app.athena.core.ContextHolder;

import com.transsion.push.tracker.Tracker;

/**
 * Entry point of the push SDK. The stand-in registers with no push server.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextHolder.init(context);
    }

    public void trackClick(long messageId) {
        Tracker.getInstance().trackClick(messageId);
    }

    /**
     * The stand-in has no push server, so the result (if asked for) is a failure.
     */
    public void unsubscribeFromTopic(String topic, TopicCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public interface TopicCallback {
        void onResult(boolean success);
    }
}

// Stand-in for the Transsion push SDK's entry point (no registry serves it): keeps the device's
// topic set; registers with no push server, so no message ever arrives.
package com.transsion.push;

import android.content.Context;

import app.athena.core.ContextHolder;

import com.transsion.push.tracker.Tracker;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PushManager {
    private static final PushManager instance = new PushManager();
    final Set<String> topics = new CopyOnWriteArraySet<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        ContextHolder.init(context);
    }

    public void trackClick(long messageId) {
        Tracker.getInstance().trackClick(messageId);
    }

    public void unsubscribeFromTopic(String topic, TopicListener listener) {
        topics.remove(topic);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public interface TopicListener {
        void onSuccess();
    }
}

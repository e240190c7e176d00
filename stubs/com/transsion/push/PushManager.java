// Stand-in for the Transsion push SDK's entry point (no registry serves it): keeps the device's
// topic set; no message ever arrives.
package com.transsion.push;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PushManager {
    private static final PushManager instance = new PushManager();
    final Set<String> topics = new CopyOnWriteArraySet<>();

    public static PushManager getInstance() {
        return instance;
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

/*
 * Keeps one Tracker for each app id in a static map, and the first one made becomes sInstance.
 * track calls add events to pending under the list's own lock. Delayed messages go through a
 * Handler on the main looper. When MSG_UPLOAD arrives, an uploader has been set and uploadState is
 * 0, the uploader is called; otherwise the message is dropped. The uploader is set from outside
 * and does the sending.
 */
package app.athena.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.transsion.athena.data.TrackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Athena event tracker, one per app id. Events wait in pending until the uploader takes them;
 * message 501 (screen off) asks the uploader to upload.
 */
public class Tracker {
    public static final int MSG_UPLOAD = 501;

    /**
     * The first tracker made.
     */
    public static volatile Tracker sInstance;
    /**
     * 3 uploads on any network; other modes only when isUploadEnabled().
     */
    public static int uploadMode;
    /**
     * 0 idle, 1 uploading.
     */
    public static int uploadState;
    public static boolean uploadEnabled;

    private static final Map<Long, Tracker> trackers = new HashMap<>();

    public final long appId;
    public final List<Event> pending = new ArrayList<>();
    private Uploader uploader;
    /**
     * Built on the main looper, so handleMessage runs on the main thread whichever thread called
     * sendMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    public Tracker(long appId) {
        this.appId = appId;
    }

    /**
     * Synchronized so that two threads asking for the same new id share one tracker and sInstance
     * is set only once.
     */
    public static synchronized Tracker getInstance(long appId) {
        Tracker tracker = trackers.get(appId);
        if (tracker == null) {
            tracker = new Tracker(appId);
            trackers.put(appId, tracker);
            if (sInstance == null) {
                sInstance = tracker;
            }
        }
        return tracker;
    }

    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * The appId stored with each event is the one passed in, which may differ from this tracker's
     * own appId.
     */
    public void track(String eventName, TrackData data, long appId) {
        synchronized (pending) {
            pending.add(new Event(eventName, data, appId));
        }
    }

    /**
     * The delay is in milliseconds; for example, sendMessage(MSG_UPLOAD, 0) tries an upload on the
     * next turn of the main loop.
     */
    public void sendMessage(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private boolean handleMessage(Message msg) {
        // Returning true marks every message as handled, including codes other than 501, which do
        // nothing.
        if (msg.what == MSG_UPLOAD && uploader != null && uploadState == 0) {
            uploader.upload();
        }
        return true;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    public interface Uploader {
        /**
         * Sends the tracker's pending events and removes the sent ones.
         */
        void upload();
    }

    public static class Event {
        public final String name;
        public final TrackData data;
        public final long appId;

        public Event(String name, TrackData data, long appId) {
            this.name = name;
            this.data = data;
            this.appId = appId;
        }
    }
}

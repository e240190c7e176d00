/*
 * Base class for receiving tracked events and messages; onReady is an empty default, so subclasses
 * override it only when needed.
 */
package app.event.callback;

import android.os.Message;

import com.transsion.athena.data.TrackData;

public abstract class EventCallback {

    public abstract void onTrack(String eventId, TrackData data, long timestamp);


    public abstract void onMessage(Message msg, long threadId);

    public void onReady() {

    }
}

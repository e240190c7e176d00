/*
 * Carries an event message together with either a cause or a Bundle of extras into
 * CrashHandler.trackException, which uses the message as the event id. report and reportWithCause
 * need CrashHandler.init to have run first.
 */
package app.athena.monitor;

import android.os.Bundle;

public class TrackedException extends Exception {
    public String message;
    public Bundle extras;

    public TrackedException(String frameMessage, Throwable cause) {
        super(frameMessage, cause);
        this.message = frameMessage;
        this.extras = null;
    }

    public static void report(TrackedException exception) {
        CrashHandler.instance.trackException(exception);
    }

    public static void reportWithCause(String message, Throwable cause) {
        CrashHandler.instance.trackException(new TrackedException(message, cause));
    }

    public TrackedException(String frameMessage, Bundle extras) {
        super(frameMessage, null);
        this.message = frameMessage;
        this.extras = extras;
    }
}

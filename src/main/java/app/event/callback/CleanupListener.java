package app.event.callback;

import android.os.Bundle;

import app.athena.monitor.CrashHandler;
import app.athena.monitor.TrackedException;
import app.athena.sdk.callback.ValueCallback;
import app.util.log.Logger2;

public class CleanupListener implements ValueCallback {

    @Override
    public void onCleanupListChanged(Object value) {
        // Any value that is not a String throws ClassCastException before anything is reported.
        final String handledValue = (String) value;
        Bundle params = new Bundle();
        params.putString("v", handledValue);
        // Each change is reported with its value under "v".
        TrackedException exception = new TrackedException("cleanupEvents_off", params);
        CrashHandler.INSTANCE.trackException(exception);
        Logger2.LOG.info("handleTidChange cleanupList = " + handledValue);
    }
}

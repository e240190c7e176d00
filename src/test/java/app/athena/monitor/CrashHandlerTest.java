/*
 * Robolectric tests of the monitoring side. TrackedException reports reach a per-app Tracker's
 * pending events only under the rules checked here. The app's receivers turn a track-event Intent
 * into a tracked event and follow screen on and off. tearDown resets the host app id, restores the
 * default uncaught-exception handler that CrashHandler.init replaced, and clears its static
 * instance.
 */
package app.athena.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.athena.core.config.HostConfig;
import app.base.BaseApplication;

import com.transsion.athena.data.TrackData;

import lib.event.core.util.AthenaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @After
    public void tearDown() {
        HostConfig.hostAppId = 0;
        if (CrashHandler.instance != null) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
            CrashHandler.instance = null;
        }
    }

    @Test
    public void reportedExceptionsAreTrackedOnlyWithAnAppIdAndNotForAddJson() throws Exception {
        CrashHandler.init();
        // This is the tracker reports go to once hostAppId is also 77.
        Tracker tracker = Tracker.getInstance(77);

        TrackedException.reportWithCause("sql_open", new IllegalStateException("boom"));
        // hostAppId is still 0, so nothing is tracked.
        assertTrue(tracker.pending.isEmpty());

        HostConfig.hostAppId = 77;
        // The name "addJSON failed" is dropped even with the app id set.
        TrackedException.reportWithCause("addJSON failed", new IllegalStateException("boom"));
        assertTrue(tracker.pending.isEmpty());

        TrackedException.reportWithCause("sql_open", new IllegalStateException("boom"));
        assertEquals(1, tracker.pending.size());
        Tracker.Event event = tracker.pending.get(0);
        assertEquals("ev_athena", event.name);
        // The report name goes under eid, the stack trace includes the cause's message, and free
        // space is added.
        assertEquals("sql_open", event.data.f.getString("eid"));
        assertTrue(event.data.f.getString("stackTrace").contains("boom"));
        assertTrue(event.data.f.has("usableSpace"));
    }

    /** As the system delivers a broadcast: to the receivers whose filters take it, the manifest's and those registered at run time. */
    private static void send(Intent intent) {
        BaseApplication.getContext().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackEventBroadcastIsTrackedWithItsSessionAndScreenStateIsKept() throws Exception {
        // The tid extra picks which Tracker gets the event, and the sessionId extra becomes scode.
        send(new Intent("com.transsion.athena.track_event").setPackage(BaseApplication.getContext().getPackageName())
                .putExtra("tid", 55L).putExtra("eventName", "open")
                .putExtra("trackData", new TrackData().a("k", "v", 0)).putExtra("sessionId", "s1"));
        assertEquals(1, Tracker.getInstance(55).pending.size());
        Tracker.Event event = Tracker.getInstance(55).pending.get(0);
        assertEquals("open", event.name);
        assertEquals("s1", event.data.f.getString("scode"));
        assertEquals("v", event.data.f.getString("k"));

        // Screen broadcasts flip the static AthenaUtils.screenOn flag.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(AthenaUtils.screenOn);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(AthenaUtils.screenOn);
    }
}

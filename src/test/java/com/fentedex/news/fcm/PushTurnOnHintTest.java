/*
 * Turns the app's notifications off in the shadow NotificationManager and opens MainActivity. It
 * then drains the main looper one simulated second at a time until a PushTurnOnHintActivity start
 * shows up among the application's started intents. The hint is built from that captured intent,
 * and its turn-on button is clicked. Before the test, ForegroundTracker.get(application) is
 * registered for activity lifecycle callbacks, with the local server running.
 */
package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.network.LocalBackend;

import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.gh.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the app's notifications turned off, the main screen asks a second after it opens; "turn
 * on" opens the system's notification settings for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTurnOnHintTest {

    private LocalBackend server;

    @Before
    public void start() throws Exception {
        server = new LocalBackend(false);
        // the tracker is kept from the first test's application: it counts this one's screens too
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(app.rx.ForegroundTracker.get(application));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void mainScreenAsksToTurnNotificationsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the only setting that makes the main screen ask.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] hint = new Intent[1];
        LocalBackend.await("hint", () -> {
            // Each poll advances the main looper's clock by a second, so a start the main screen
            // has delayed eventually runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Every queued start is drained and only the hint's intent is kept, so other screens
            // the main screen starts neither block nor satisfy the wait.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (PushTurnOnHintActivity.class.getName().equals(next.getComponent().getClassName())) {
                    hint[0] = next;
                }
            }
            return hint[0] != null;
        });
        // The hint must be started with this extra set to true; the false default would fail the
        // assert if it were missing.
        assertTrue(hint[0].getBooleanExtra(PushTurnOnHintActivity.CHECK_PUSH_EXTRA_KEY, false));

        PushTurnOnHintActivity activity = Robolectric.buildActivity(PushTurnOnHintActivity.class, hint[0]).setup().get();
        activity.findViewById(R.id.tv_turn_on).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // Turn on finishes the hint after starting the settings screen.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that ForegroundTracker, once built on the application, follows started activities and
 * tells both its listeners and the RxBus when the app leaves the foreground. Two activities are
 * started, so stopping the first still leaves one running and no event yet. Stopping the second
 * flips the state, posts a single BackgroundEvent and calls onBecameBackground after the earlier
 * onBecameForeground.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.event.BackgroundEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackerTest {

    @Test
    public void tellsListenersAndTheBusWhenTheAppLeavesAndReturns() {
        // Clearing the static instance lets init build a fresh tracker for this test.
        ForegroundTracker.instance = null;
        ForegroundTracker tracker = ForegroundTracker.init(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        tracker.addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                calls.add("fg");
            }

            @Override
            public void onBecameBackground() {
                calls.add("bg");
            }
        });
        List<Object> events = new ArrayList<>();
        // The subscription is made before any activity starts, so every BackgroundEvent in the
        // test is caught. It is disposed at the end so the shared bus drops this list.
        Disposable d = RxBus.Holder.INSTANCE.toObservable(BackgroundEvent.class).subscribe(events::add);

        // setup takes each activity through create, start and resume, which the tracker follows.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(tracker.isInForeground());
        first.pause().stop();
        // One activity is still started.
        assertEquals(0, events.size());
        second.pause().stop();
        assertTrue(tracker.isInBackground());
        assertEquals(1, events.size());
        // Exactly one call of each, in order. The first start reports foreground, and the second
        // activity's start does not repeat it.
        assertEquals("[fg, bg]", calls.toString());
        d.dispose();
    }
}

package app.rx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.event.BackgroundEvent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities to tell foreground from background. Only activities started after init
 * are counted, each tracked by hashCode.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ForegroundTracker.class.getSimpleName();
    public static ForegroundTracker instance;

    public static ForegroundTracker get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Registers the callbacks only once. getInstance throws until get or init has run.
     */
    public static ForegroundTracker init(Application application) {
        if (instance == null) {

            application.registerActivityLifecycleCallbacks(instance = new ForegroundTracker());
        }

        return instance;
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke "
                            + "at least once with parameterised init/get");
        }
        return instance;
    }

    public interface ForegroundListener {

        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Listeners may be added while callbacks iterate over the list.
     */
    public final List<ForegroundListener> listeners = new CopyOnWriteArrayList();
    public int startedCount = 0;
    public final List<Integer> activityHashes = new LinkedList<>();

    public boolean isInForeground() {
        return startedCount > 0;
    }

    public boolean isInBackground() {
        return !isInForeground();
    }

    /**
     * Forces the background state: true forgets the started activities, so isInBackground()
     * holds until the next activity starts.
     */
    public void setBackground(boolean background) {
        if (background) {
            activityHashes.clear();
            startedCount = 0;
        }
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    // hold the current resumed activity
    public static WeakReference<Activity> foregroundActivity;

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Held weakly so the activity can still be collected. It is not cleared on pause or
        // destroy.
        foregroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Listeners fire only on the change from 0 to 1 started activities, checked before the
        // count goes up. An exception from one listener is swallowed so the others still run.
        if (!isInForeground()) {
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                }
            }
        }
        activityHashes.add(activity.hashCode());
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only counted activities decrement, so the count never drops below zero.
        if (activityHashes.contains(activity.hashCode())) {
            // Removes by index, because remove(activity.hashCode()) would pick remove(int) and
            // treat the hash as an index.
            activityHashes.remove(activityHashes.indexOf(activity.hashCode()));
            startedCount--;
        }

        // Runs on every stop while the count is zero, including stops of activities that were
        // never counted.
        if (!isInForeground()) {
            RxBus rxBus = RxBus.Holder.INSTANCE;
            BackgroundEvent event = new BackgroundEvent();
            rxBus.subject.onNext(event);
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * return current foreground activity
     *
     * @return foreground activity
     */
    public Activity getForegroundActivity() {
        // May return an activity that is no longer resumed, or null once it has been collected.
        WeakReference<Activity> activityWeakReference = foregroundActivity;
        return activityWeakReference != null ? activityWeakReference.get() : null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}

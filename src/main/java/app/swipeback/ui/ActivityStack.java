/*
 * Keeps one shared stack, reached through getInstance and fed by lifecycle callbacks. Only
 * creation and destruction change it, and the other callbacks do nothing.
 */
package app.swipeback.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * The app's live activities, oldest first: an activity is pushed when created and removed when
 * destroyed, once this is registered with Application.registerActivityLifecycleCallbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();

    /**
     * The top is the most recently created activity that is still alive, and callers read the
     * stack directly.
     */
    public final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by identity rather than popping, since activities can be destroyed in any order,
        // not only from the top.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

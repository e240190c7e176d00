/*
 * Switches an activity between sensor-driven landscape with the status and navigation bars hidden,
 * and fixed portrait with the system UI shown; both methods are static and keep no state of their
 * own.
 */
package app.player.core.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Puts a video screen into landscape full screen and back.
 */
public final class FullScreenHelper {
    private FullScreenHelper() {
    }

    public static void enterFullScreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void exitFullScreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Setting the flags to the visible value clears the fullscreen, hide-navigation and
        // immersive flags together.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}

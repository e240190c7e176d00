package app.core.common.startup;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the cold start: from the process start to the splash screen's first frame.
 */
public class StartupMonitor {
    public static final StartupMonitor instance = new StartupMonitor();

    /** Milliseconds from process start to the first splash frame; -1 until it is known. */
    public long firstFrameMs = -1;

    /** Called once the splash's first frame is up; later calls (a second splash) are ignored. */
    public void onFirstFrame() {
        if (firstFrameMs >= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        firstFrameMs = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Log.i("StartupMonitor", "splash first frame after " + firstFrameMs + " ms");
    }
}

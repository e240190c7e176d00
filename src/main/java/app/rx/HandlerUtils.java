/*
 * Posts runnables either to the main thread or to one background looper thread that is started
 * lazily on first use. initMainHandler must run before any main-thread post or removal, because
 * mainHandler stays null until then.
 */
package app.rx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;


public final class HandlerUtils {

    public static final Object LOCK = new Object();

    public static Handler mainHandler;
    public static Handler daemonHandler;

    public static void initMainHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final void removeMainCallbacks(Runnable r) {
        ensureDaemonHandler();
        mainHandler.removeCallbacks(r);
    }

    public static boolean postMainDelayed(Runnable runnable, long delayMillis) {
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean postMain(Runnable runnable) {
        return mainHandler.post(runnable);
    }

    public static boolean postDaemon(Runnable runnable) {
        ensureDaemonHandler();
        return daemonHandler.post(runnable);
    }

    public static boolean postDaemonDelayed(Runnable runnable, long delayMillis) {
        ensureDaemonHandler();
        return daemonHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The lock makes the null check and creation atomic, so concurrent first calls start only one
     * thread. getLooper blocks until the started thread has prepared its looper.
     */
    public static void ensureDaemonHandler() {
        synchronized (LOCK) {
            if (daemonHandler == null) {
                HandlerThread daemonThread = new HandlerThread("daemon-handler-thread");
                daemonThread.start();
                daemonHandler = new Handler(daemonThread.getLooper());
            }
        }
    }
}

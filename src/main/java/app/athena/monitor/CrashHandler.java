/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler so it can chain to it. On a crash with a host app id set, it reports the events
 * athena_crash_simple and athena_crash_full through the Tracker for that id. It then pauses one
 * second and hands off to the previous handler, or kills the process if there was none. Three
 * system-level failures skip reporting and the pause. trackException reports non-fatal
 * TrackedExceptions as ev_athena events. init must run before TrackedException.report, which reads
 * instance.
 */
package app.athena.monitor;

import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import app.athena.core.config.HostConfig;
import app.athena.core.ContextHolder;

import com.transsion.athena.data.TrackData;

import lib.event.core.util.AthenaUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    /**
     * Captured before this object replaces it, so a crash still reaches whatever handler was
     * installed first.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Creating a second handler would install it on top of the first, so every crash would be
     * reported twice.
     */
    public static void init() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A host app id of 0 means none is configured. Reporting is then skipped, but the pause
        // and handoff below still run.
        int tid = HostConfig.hostAppId;
        if (AthenaUtils.isLogEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("uncaughtException hostAppId = ").append(tid).append(",").append(Log.getStackTraceString(throwable));
            AthenaUtils.Logger2.info(stringBuilder.toString());
        }
        if (tid != 0) {

            String t = throwable.getClass().getName();
            String detail = Log.getStackTraceString(throwable);
            // System-level failures go straight to the previous handler without reporting
            if (t.equals("java.util.concurrent.TimeoutException")
                    || t.equals("android.app.RemoteServiceException")
                    || detail.startsWith("java.lang.RuntimeException: android.os.DeadSystemException")) {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                } else {
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                }
                return;
            }
            // Keeps only the first 1024 characters. A 3000-character trace is cut to characters 0
            // through 1023.
            if (detail.length() > 1024)
                detail = detail.substring(0, 1024);

            Tracker athena = Tracker.getInstance(tid);
            long appId = tid;
            TrackData simple = new TrackData();
            simple.a("count", 1, 1);
            athena.track("athena_crash_simple", simple, appId);

            TrackData full = new TrackData();
            full.a("pid", Process.myPid(), 0);
            String key = "aver";
            String aver = Build.VERSION.RELEASE;
            full.a(key, aver == null ? "null" : aver, 0);
            String m = Build.MODEL;
            full.a("model", m == null ? "null" : m, 0);
            String message = throwable.getMessage();
            full.a("message", message == null ? "null" : message, 0);
            full.a("stackTrace", detail == null ? "null" : detail, 0);
            Tracker.getInstance(tid).track("athena_crash_full", full, appId);

        }
        // Every path that reaches here waits one second, including when reporting was skipped.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no earlier handler, the process kills itself and exits with status 10, the same as
        // in the system-failure branch.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    public void trackException(TrackedException exception) {
        int tid = HostConfig.hostAppId;
        // Non-fatal reports are dropped, with only an error log, until a host app id is set.
        if (tid == 0) {
            AthenaUtils.Logger2.error("trackException tid not configure");
            return;
        }
        // The exception's message is used as the event id.
        String eventName = exception.message;
        // Messages containing addJSON are ignored silently.
        if (eventName.contains("addJSON")) {
            return;
        }
        TrackData trackData = new TrackData();
        trackData.a("count", 1, 1);
        trackData.a("eid", eventName, 0);
        trackData.a("pid", Process.myPid(), 2);
        trackData.a("extra", exception.extras, 2);
        Throwable throwable = exception.getCause();
        String detail;
        if (throwable != null) {
            // A full-disk SQLite error records only its class name, not a trace.
            if (throwable instanceof SQLiteFullException) {
                detail = throwable.getClass().getName();
            } else {
                // Prefers the trace of the cause's own cause, which is the exception that was
                // wrapped one level deeper. Otherwise it uses the cause's trace.
                if (throwable.getCause() != null)
                    detail = Log.getStackTraceString(throwable.getCause());
                else
                    detail = Log.getStackTraceString(throwable);
                if (detail.length() > 1024)
                    detail = detail.substring(0, 1024);
            }
        } else {
            // With no cause, the stack trace is recorded as the text "null".
            detail = null;
        }
        trackData.a("stackTrace", detail == null ? "null" : detail, 0);
        // For event ids containing sql, the usable bytes in the app's files directory are added.
        // The value stays 0 if ContextHolder is not initialized or the query throws.
        if (eventName.contains("sql")) {
            long space = 0;
            try {
                if (ContextHolder.isInitialized())
                    space = ContextHolder.getContext().getFilesDir().getUsableSpace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackData.a("usableSpace", space);
        }
        Tracker.getInstance(tid).track("ev_athena", trackData, tid);
    }
}

/*
 * Base class for work run on TaskManager's executor. A subclass supplies doWork and may override
 * key. run calls doWork, discards its result and logs any exception, then removes its key from the
 * host's task map so that the same key can be enqueued again.
 */
package app.net.task;

import android.os.Handler;
import android.util.Log;

import app.util.log.Logger2;

public abstract class PriorityTask<T> implements Runnable, Comparable {

    public TaskHost host;
    public Handler handler;

    /**
     * Volatile, so a cancel set on another thread is seen by doWork on the worker thread.
     */
    public volatile boolean cancelled = false;

    public int priority = 1;

    /**
     * By default the key is only the priority, so such tasks collide with any other task of equal
     * priority in TaskManager.
     */
    public String key() {
        return Integer.toString(priority);
    }

    public abstract T doWork();

    @Override
    public int compareTo(Object o) {
        // Returns 1 when the other task's priority is higher, 0 when equal, and -1 otherwise; for
        // example, this 1 against other 2 gives 1.
        if (o instanceof PriorityTask) {
            int position = ((PriorityTask) o).priority;
            if (position > priority) {
                return 1;
            } else if (position == priority) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public void run() {
        TaskHost taskHost = host;
        if (taskHost != null) {
            // The host is expected to be a TaskManager; the cast result is not used.
            TaskManager manager = (TaskManager) taskHost;
        }
        try {
            doWork();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        // Removal happens even after a failure, because doWork's exceptions are caught above.
        if (host != null) {
            ((TaskManager) host).tasks.remove(key());
        }
    }
}

/*
 * Runs tasks one at a time, skipping duplicates by key. enqueue records a task under its key and
 * executes it unless that key is already pending, and each task removes its key when its run ends.
 */
package app.net.task;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager implements TaskHost {
    public Handler handler;
    public Map<String, PriorityTask> tasks;
    public ExecutorService executor;

    public TaskManager(Handler h) {
        handler = h;
        // Synchronized because enqueue and the worker thread's removal in run touch the map from
        // different threads.
        tasks = Collections.synchronizedMap(new HashMap());
        // Core size 0, a maximum of 1 and an unbounded queue mean a single thread runs tasks in
        // arrival order and ends after 5 idle minutes.
        executor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.MINUTES, new LinkedBlockingQueue(), new NetworkThreadFactory());
    }

    public void enqueue(PriorityTask task) {
        // Handler, host and the key are set before execute so that run() can free the key afterwards.
        if (executor != null && !tasks.containsKey(task.key())) {
            task.handler = handler;
            task.host = this;
            tasks.put(task.key(), task);
            executor.execute(task);
        }
    }
}

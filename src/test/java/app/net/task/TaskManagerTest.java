/*
 * Tests TaskManager, which tracks pending tasks by key in its tasks map and runs them on its
 * executor. Enqueuing a task whose key is still pending is ignored. The key is freed once the task
 * ends, even if it throws or finishes before enqueue returns. A higher priority compares first.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void oneTaskPerKeyUntilItHasRunEvenWhenItThrows() throws Exception {
        TaskManager manager = new TaskManager(new Handler(Looper.getMainLooper()));
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger runs = new AtomicInteger();
        // doWork blocks on the latch so the task is still pending when the second enqueue arrives,
        // then throws to show that a failing task also frees its key.
        PriorityTask<Void> blocking = new PriorityTask<Void>() {
            @Override
            public Void doWork() {
                runs.incrementAndGet();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                throw new IllegalStateException("failed");
            }
        };
        manager.enqueue(blocking);
        // Same key (priority 1) while the first is pending: ignored.
        manager.enqueue(blocking);
        release.countDown();
        // Waits up to 2 s (100 tries of 20 ms) for the worker to remove key "1".
        for (int i = 0; i < 100 && manager.tasks.containsKey("1"); i++) {
            Thread.sleep(20);
        }
        assertTrue(manager.tasks.isEmpty());
        // A single run proves the second enqueue was dropped.
        assertEquals(1, runs.get());

        PriorityTask<Void> high = new PriorityTask<Void>() {
            @Override
            public Void doWork() {
                return null;
            }
        };
        high.priority = 5;
        // Priority 5 compares below the default priority 1, so higher priorities sort first.
        assertTrue(high.compareTo(blocking) < 0);
    }

    @Test
    public void aTaskThatEndsBeforeEnqueueReturnsStillFreesItsKey() throws Exception {
        TaskManager manager = new TaskManager(new Handler(Looper.getMainLooper()));
        Thread enqueuing = Thread.currentThread();
        AtomicInteger enqueuingCalls = new AtomicInteger();
        PriorityTask<Void> quick = new PriorityTask<Void>() {
            @Override
            public Void doWork() {
                return null;
            }

            @Override
            public String key() {
                // The second key() on the enqueuing thread waits until the worker has run the task.
                if (Thread.currentThread() == enqueuing && enqueuingCalls.incrementAndGet() == 2) {
                    // Stalls up to 1 s (50 tries of 20 ms) until the executor reports a completed
                    // task, so the task has ended before enqueue uses its key again. An empty map
                    // afterwards shows the key was not added back.
                    for (int i = 0; i < 50 && ((ThreadPoolExecutor) manager.executor).getCompletedTaskCount() == 0; i++) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                return super.key();
            }
        };
        manager.enqueue(quick);
        for (int i = 0; i < 100 && manager.tasks.containsKey("1"); i++) {
            Thread.sleep(20);
        }
        assertTrue(manager.tasks.isEmpty());
    }
}

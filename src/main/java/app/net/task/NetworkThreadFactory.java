/*
 * Creates each worker thread for TaskManager's executor under one fixed shared name, leaving the
 * other thread settings at their defaults.
 */
package app.net.task;

import java.util.concurrent.ThreadFactory;

public class NetworkThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("Athena Network");
        return thread;
    }
}

/*
 * Supplies one shared executor backed by a cached thread pool, which starts threads as needed and
 * reuses idle ones.
 */
package app.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;


public class AppExecutors {

    public static volatile AppExecutors INSTANCE;

    public final Executor executor;

    public AppExecutors() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static AppExecutors getInstance() {
        if (INSTANCE == null) {
            synchronized (AppExecutors.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new AppExecutors();
                }
            }
        }
        return INSTANCE;
    }

}

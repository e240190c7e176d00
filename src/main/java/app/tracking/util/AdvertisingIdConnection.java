package app.tracking.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot connection to the advertising id service: getBinder waits (up to 10 s, off the main
 * thread) for the service to connect and hands its binder out once.
 */
public class AdvertisingIdConnection implements ServiceConnection {
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private boolean used;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        if (used) {
            throw new IllegalStateException("Cannot call getBinder multiple times");
        }
        used = true;
        return binders.poll(10L, TimeUnit.SECONDS);
    }
}

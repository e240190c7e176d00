/*
 * Resolves the installation id once per process. getInstallationId serves the cached field or the
 * prefs value; when neither exists, requestInstallationId races an advertising-id worker thread
 * against a 3000 ms timer. The first path to find the id still unset stores it, notifies the
 * queued observers and clears them. The worker and the timer both fall back to loadOrCreateId,
 * whose lock makes the second fallback read the id the first one wrote. While requestPending is
 * set, later requests only add observers to the running attempt.
 */
package app.installation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.rx.SharedPrefsHelper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide holder of the installation id, kept in prefs under "installation.id". A request's
 * observers get the elapsed milliseconds when the advertising id is stored, "-1" when the worker ends without an
 * id, and "-2" when 3000 ms pass first.
 */
public class InstallationId {
    public static InstallationId instance = new InstallationId();
    /**
     * volatile because the timer thread, the worker thread and callers all read and write it,
     * partly outside the synchronized getter.
     */
    public volatile String installationId;
    public final ReentrantLock lock = new ReentrantLock();

    public final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * Set by the first request that finds no id. While it is true, further requests only add their
     * observer and wait for the same worker and timer.
     */
    public boolean requestPending = false;
    public boolean flagUnused;

    public SharedPreferences prefs = SharedPrefsHelper.getPrefs("com.afircanews.prefs", Context.MODE_PRIVATE);


    public static InstallationId getInstance() {
        return instance;
    }

    @Nullable
    public synchronized String getInstallationId() {
        if (!TextUtils.isEmpty(installationId)) {
            return installationId;
        }

        // Until an id is stored, each call reads prefs again and returns null if the key is
        // absent.
        installationId = prefs.getString("installation.id", null);

        return installationId;
    }

    public void requestInstallationId(final Context context, final Observer requestObserver) {
        // A known id is passed to the observer itself, instead of the timing codes used for a
        // pending request.
        if (getInstallationId() != null) {
            if (requestObserver != null) {
                requestObserver.update(null, getInstallationId());
            }
            return;
        }

        if (requestObserver != null) {
            observers.add(requestObserver);
        }
        if (requestPending) {
            return;
        }
        requestPending = true;
        Analytics.logEvent("action_permission", "pre");

        final Timer timer = new Timer();

        // fall back to a random id if the advertising id takes too long (scheduled before the worker
        // starts, which cancels the timer when it is done)
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();

                // Acts only if the worker has not stored an id within 3000 ms. Observers then get
                // "-2" and are cleared, so a later worker result notifies nobody.
                if (getInstallationId() == null) {
                    installationId = loadOrCreateId(prefs);
                    for (Observer observer : observers) {
                        observer.update(null, "-2");
                    }
                    observers.clear();
                }
            }
        }, 3000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startMillis = System.currentTimeMillis();
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        String gaId = info.getId();
                        // If the timer fallback has already set an id, the advertising id is
                        // neither stored nor reported.
                        if (getInstallationId() == null) {
                            installationId = gaId;
                            prefs.edit().putString("installation.id", gaId).commit();
                            for (Observer observer : observers) {
                                // Observers get the lookup time in milliseconds as a string, for
                                // example "420" for a 420 ms lookup.
                                observer.update(null, String.valueOf(System.currentTimeMillis() - startMillis));
                            }
                            observers.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success and failure alike. It cancels the timer if it is still
                    // pending. When the lookup threw or returned no info, it falls back to a
                    // stored or random id and sends "-1".
                    timer.cancel();
                    if (getInstallationId() == null) {
                        installationId = loadOrCreateId(prefs);
                        for (Observer observer : observers) {
                            observer.update(null, "-1");
                        }
                        observers.clear();
                    }
                }
            }
        }).start();
    }

    @SuppressLint("ApplySharedPref")
    public final String loadOrCreateId(SharedPreferences prefs) {
        String installationId;
        lock.lock();
        try {
            installationId = prefs.getString("installation.id", null);
            if (installationId == null) {
                // Random ids are "R" followed by a 36-character UUID string, 37 characters in all.
                installationId = "R" + UUID.randomUUID().toString();
                prefs.edit().putString("installation.id", installationId).commit();
            }
        } finally {
            lock.unlock();
        }
        return installationId;
    }


}

/*
 * Binds to AudioPlayerService once and hands the resulting PlaybackController to callers through
 * BindCallback. connect returns the cached controller at once when one is set; otherwise it starts
 * a bind. PlayerConnection later stores the controller, posts a DurationEvent(2) on RxBus and
 * fires the pending callback once. disconnect releases the controller and unbinds, then clears
 * both the bound flag and the controller so the next connect binds again. Both connect and
 * disconnect must run on the main looper, as AppUtils.checkState enforces.
 */
package app.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.base.BaseApplication;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.rx.RxBus;
import app.helper.AppUtils;

import com.fentedex.news.App;
import com.fentedex.news.listening.service.AudioPlayerService;

public class AudioPlayerManager {

    public volatile PlaybackController player;

    public ServiceConnection connection;

    public boolean bound;

    public volatile boolean connecting = false;

    /** Whether audio may go on to the next item over mobile data (else it pauses off Wi-Fi). */
    public boolean mobileDataAllowed;

    public static volatile AudioPlayerManager instance;

    /**
     * Lazily creates the shared manager with double-checked locking; the volatile field lets the
     * inner null check see a fully constructed object.
     */
    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized void connect(BindCallback callback) {
        AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        if (null != player) {
            callback.onPlayerReady(player);
        } else {
            // While a bind is pending (bound true, player still null), a further connect neither
            // binds again nor keeps its callback, so only the first caller is notified.
            if (!bound) {
                connection = new PlayerConnection(callback);
                // bound takes bindService's result, so a failed bind leaves it false and the next
                // connect tries again.
                bound = App.getContext().bindService(
                        new Intent(BaseApplication.instance, AudioPlayerService.class),
                        connection,
                        Context.BIND_AUTO_CREATE);
            }
        }
    }

    public synchronized void disconnect() {
        AppUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        // Does nothing unless a controller exists and the bind succeeded, so a bind still waiting
        // for onServiceConnected is left in place.
        if (null == player || !bound) {
            return;
        }
        player.release();
        App.getContext().unbindService(connection);
        bound = false;
        player = null;
    }

    public class PlayerConnection implements ServiceConnection {

        public BindCallback callback;

        public PlayerConnection(BindCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly, so the service's IBinder must implement
            // PlaybackController.
            player = (PlaybackController) service;
            RxBus.Holder.INSTANCE.subject.onNext(new DurationEvent(2));
            if (null != callback) {
                callback.onPlayerReady(player);
                // Cleared so a later reconnect of the same connection does not notify the caller a
                // second time.
                callback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public interface BindCallback {
        void onPlayerReady(@NonNull PlaybackController controller);
    }
}

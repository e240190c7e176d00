package app.core.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that carries what its owner needs to register it once and unregister it later: the
 * context, the filter to fill with actions, and whether it is registered now.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    public final Context context;
    public final IntentFilter filter = new IntentFilter();
    public boolean registered;

    public BaseReceiver(Context context) {
        this.context = context;
    }
}

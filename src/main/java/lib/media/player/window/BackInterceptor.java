package lib.media.player.window;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets a player window that floats over the screens (a full-screen or mini player) take the back
 * key before the screen under it does: the last window registered that is showing closes first.
 */
public class BackInterceptor {
    /** A window that may take the back key; true when it did (it closed or left full screen). */
    public interface Handler {
        boolean onBackPressed();
    }

    public static final List<Handler> handlers = new ArrayList<>();

    public static BackInterceptor create(Context context) {
        return new BackInterceptor();
    }

    public static void register(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregister(Handler handler) {
        handlers.remove(handler);
    }

    /** True when a window took the back key, so the screen must not act on it. */
    public boolean isIntercepted() {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}

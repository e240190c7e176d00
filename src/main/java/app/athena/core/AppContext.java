package app.athena.core;

import android.content.Context;

/**
 * The context of the push code, the same one ContextHolder holds.
 */
public class AppContext {
    public static Context get() {
        return ContextHolder.getContext();
    }
}

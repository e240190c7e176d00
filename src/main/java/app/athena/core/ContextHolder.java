package app.athena.core;

import android.content.Context;

import app.base.BaseApplication;

/**
 * The context the Athena code works with: the one given to init, else the application's.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : BaseApplication.getContext();
    }

    public static boolean isInitialized() {
        return getContext() != null;
    }
}

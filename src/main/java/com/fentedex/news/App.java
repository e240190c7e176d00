package com.fentedex.news;

import android.app.Application;

import app.base.BaseApplication;

/**
 * The application named in the manifest.
 */
public class App extends BaseApplication {
    /** When the process started (the class loads with the application); the splash zeroes it once reported. */
    public static long appStartTime = System.currentTimeMillis();

    @Override
    public void initApp(Application application) {
    }
}

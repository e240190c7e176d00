package com.fentedex.news;

import android.app.Application;

import app.base.BaseApplication;

/**
 * The application named in the manifest.
 */
public class App extends BaseApplication {

    @Override
    public void initApp(Application application) {
    }
}

/*
 * Keeps process-wide static handles to the application context and a preferences Storage.
 * attachBaseContext records the base context before onCreate runs, so getContext falls back to it
 * until onCreate sets instance. getPreferences and onCreate both create the store lazily under the
 * same name, so whichever runs first builds it and later calls reuse it.
 */
package app.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.rx.PreferenceStore;
import app.rx.Storage;

public abstract class BaseApplication extends Application {

    public static String[] appClassNames = new String[]{"com.news.publication.App"};

    public volatile static BaseApplication instance;
    public static Context appContext;
    public static Storage preferences;

    public static Context getContext() {
        return instance != null ? instance : appContext;
    }

    public static Storage getPreferences() {
        if (preferences == null) {
            preferences = new PreferenceStore(appContext, "africanews", Context.MODE_PRIVATE);
        }
        return preferences;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        if (preferences == null) {
            preferences = new PreferenceStore(this, "africanews", Context.MODE_PRIVATE);
        }
    }

    public void onSetup() {
    }

    public abstract void initApp(Application application);

}

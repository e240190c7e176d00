// Stand-in for Firebase (com.google.firebase:firebase-common), not served by the registry used here.
package com.google.firebase;

import android.content.Context;

/**
 * The default app, made by initializeApp.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    public final Context context;
    private boolean dataCollectionDefaultEnabled = true;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }

    /**
     * Null sets true here, whereas Firebase clears the override and falls back to the manifest's
     * setting.
     */
    public void setDataCollectionDefaultEnabled(Boolean enabled) {
        dataCollectionDefaultEnabled = enabled == null || enabled;
    }
}

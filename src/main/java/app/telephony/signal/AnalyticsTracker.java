package app.telephony.signal;

import android.os.Bundle;

import app.base.BaseApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Ends the sign-in funnel just before the account is signed in: logs Firebase's login event,
 * telling whether the account came out of a phone sign-up.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void trackSignUp(boolean phoneSignUp) {
        Bundle params = new Bundle();
        params.putBoolean("phone_sign_up", phoneSignUp);
        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }
}

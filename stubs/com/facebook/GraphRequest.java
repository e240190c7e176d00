// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login; the app links no Facebook
// account here): nobody is signed in, a login attempt ends as cancelled, unless a test gives an account
// (LoginManager.signInAs, as the user signing in on Facebook's login screen would).
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** No profile is fetched: the callback gets no object. */
    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse());
    }
}

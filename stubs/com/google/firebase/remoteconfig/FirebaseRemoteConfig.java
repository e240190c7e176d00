// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served). Firebase's
// server cannot be had: a fetch asks the app's server when it is the server's stand-in on this
// machine (the loopback address), which answers its data file's "remoteConfig" object, and activates
// those values; with no server on this machine nothing is fetched. A key that no fetch activated has
// its in-app default (setDefaultsAsync) or the library's static default ("" for strings, 0 for
// numbers, false for booleans).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import app.network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.GET;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private volatile Map<String, String> activated = new HashMap<>();

    /** The server's stand-in's answer: {data: {key: value ...}}. */
    interface ConfigServer {
        @GET("firebase/remoteConfig")
        Call<JsonObject> fetch();
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /**
     * Reads a defaults XML resource (defaultsMap of entry/key/value) of the default FirebaseApp.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, Object> values = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        values.put(key, value);
                    }
                    key = value = null;
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return setDefaultsAsync(values);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Fetches the values of the server's stand-in and activates them in place of the earlier ones; the
     * task succeeds with whether any came. With no server on this machine, none is active and the task
     * succeeds with false; a failed fetch keeps the active values and fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        Call<JsonObject> call = ServiceFactory.create(ConfigServer.class).fetch();
        String host = call.request().url().host();
        Map<String, String> fetched = new HashMap<>();
        if (host.equals("localhost") || host.equals("::1") || host.startsWith("127.")) {
            try {
                JsonObject answer = call.execute().body();
                JsonElement values = answer == null ? null : answer.get("data");
                for (Entry<String, JsonElement> value : values != null && values.isJsonObject()
                        ? values.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                    fetched.put(value.getKey(), value.getValue().getAsString());
                }
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        activated = fetched;
        return Tasks.forResult(!fetched.isEmpty());
    }

    public String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return getString(key).trim().matches("(?i)1|true|t|yes|y|on");
    }
}

// Stand-in for the Transsion push SDK's PushRepository (proprietary, not served by any registry).
package com.transsion.push.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.athena.core.AppContext;

import com.transsion.push.bean.ConfigInfo;

/**
 * Push settings kept in the "sp_push" preferences. The stand-in has no push server, so config and
 * white list stay unset and the sync calls only record their time.
 */
public class PushRepository {
    private static final PushRepository INSTANCE = new PushRepository();

    public ConfigInfo.Config config;
    public ConfigInfo.Whitelist whiteList;

    public static PushRepository getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("sp_push", Context.MODE_PRIVATE);
    }

    public ConfigInfo.Config getConfig() {
        return config;
    }

    public ConfigInfo.Whitelist getWhiteList() {
        return whiteList;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSpValue(String key, T defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) prefs.getString(key, (String) defaultValue);
    }

    public void putSpValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void updateNewToken(String token) {
        putSpValue("push_token", token);
    }

    public void syncActive() {
        putSpValue("push_active_time", System.currentTimeMillis());
    }

    public void syncSelfDestroying() {
        putSpValue("push_self_destroying_time", System.currentTimeMillis());
    }
}

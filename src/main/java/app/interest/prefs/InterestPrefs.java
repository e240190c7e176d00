/*
 * Builds a JSON string of extra request parameters from the news preferences. When the
 * extra-interests flag is on, it adds an optional gender and the picked hobby ids. It always adds
 * the current network type, and adds a deep link payload and a liked football team when they are
 * stored. setExtraInterestsEnabled writes the flag that buildExtraParams reads. The deep link and
 * the team are consumed: each is cleared once added, so only the first call after they are stored
 * sends them.
 */
package app.interest.prefs;

import android.text.TextUtils;

import app.ads.AppConfig;
import app.config.UrlConfig;
import app.rx.NetworkMonitor;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.data.InterestEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestPrefs {

    static {
        new Gson();
    }

    public static ArrayList<InterestEntity> interests = new ArrayList<>();

    public static void setExtraInterestsEnabled(boolean enabled) {
        SharedPrefsHelper.getNewsPrefs().edit().putBoolean("add_extra_interests", enabled).apply();
    }

    public static String buildExtraParams() {
        JSONObject object = new JSONObject();
        try {
            // The flag defaults to false, so gender and hobbies stay out until
            // setExtraInterestsEnabled(true) has been applied.
            if (SharedPrefsHelper.getNewsPrefs().getBoolean("add_extra_interests", false)) {
                int gender = SharedPrefsHelper.getNewsPrefs().getInt("interest_gender", -1);
                // -1 is the default for a missing gender, so in that case the "gender" key is left
                // out.
                if (gender != -1) {
                    object.put("gender", gender);
                }
                JSONArray hobbies = new JSONArray();
                String hobbyIdListStr = SharedPrefsHelper.getNewsPrefs().getString("pick_interest_list", null);
                // The stored ids are comma separated, so "3,7" gives ["3","7"]. With nothing
                // stored an empty "hobbies" array is still put, while a stored empty string gives
                // one empty element.
                List<String> hobbyIdList = hobbyIdListStr != null ? Arrays.asList(hobbyIdListStr.split(",")) : Collections.emptyList();
                for (String temp : hobbyIdList) {
                    hobbies.put(temp);
                }
                object.put("hobbies", hobbies);
            }
            String deepLinkData;
            if (UrlConfig.isTest) {
                deepLinkData = "exampleapp://news_article_detail?id=2019News990230492";
            } else {
                deepLinkData = SharedPrefsHelper.getNewsPrefs().getString("deep_link_data", null);
            }
            if (!TextUtils.isEmpty(deepLinkData)) {
                object.put("deep_link_data", deepLinkData);
                // Removing the key right after use means the same deep link is sent at most once.
                SharedPrefsHelper.getNewsPrefs().edit().remove("deep_link_data").apply();
            }

            object.put("netType", NetworkMonitor.getInstance().networkType);
            String team = AppConfig.getLikeTeam();
            if (!TextUtils.isEmpty(team)) {
                // The team text must parse as a JSON array. If it doesn't, the JSONException skips
                // setLikeTeam, so the team stays stored, and keys put earlier remain in the
                // result.
                object.put("football_team", new JSONArray(team));
                AppConfig.setLikeTeam("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

/*
 * Stores the followed labels as a JSON array in the news preferences and mirrors the last saved
 * list in the static followedLabels. setFollowCache writes both; getFollowCache parses the stored
 * JSON again on every call.
 */
package app.ads;

import android.content.SharedPreferences;

import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FollowCache {

    public static List<FollowLabelData> followedLabels = new ArrayList<FollowLabelData>();


    public static Gson gson = new Gson();

    public static void putFollowCacheJson(String followLabelList) {
        SharedPrefsHelper.getNewsPrefs().edit().putString("follow_cache", followLabelList).apply();
    }


    /**
     * Defaults to true when follow_first has never been written.
     */
    public static boolean isFollowFirst() {
        SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();
        return prefs.getBoolean("follow_first", true);
    }


    /**
     * The default "" makes Gson return null, so with nothing saved a new empty list is returned
     * instead of null.
     */
    public static List<FollowLabelData> getFollowCache() {
        String followLabelCache = SharedPrefsHelper.getNewsPrefs().getString("follow_cache", "");
        List<FollowLabelData> list = gson.fromJson(followLabelCache, new TypeToken<List<FollowLabelData>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<FollowLabelData>();
        }

        return list;
    }


    public static void setFollowCache(List<FollowLabelData> list) {
        // The LinkedHashSet drops duplicates, judged by the elements' equals and hashCode, and
        // keeps first-seen order for the stored JSON; followedLabels receives the list as passed,
        // duplicates included.
        LinkedHashSet<FollowLabelData> hashSet = new LinkedHashSet<FollowLabelData>(list);
        String json = new Gson().toJson(hashSet);

        putFollowCacheJson(json);
        followedLabels.clear();
        followedLabels.addAll(list);
    }

}

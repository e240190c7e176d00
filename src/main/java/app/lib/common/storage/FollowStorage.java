package app.lib.common.storage;

import android.text.TextUtils;

import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The labels followed on this device, kept as JSON under "device_follow_cache" in the news prefs
 * (cleared with the other caches on a country reset). Labels are matched by id; the newest follow
 * comes first.
 */
public final class FollowStorage {

    public static final String KEY = "device_follow_cache";

    private FollowStorage() {
    }

    public static List<FollowLabelData> getFollows() {
        String json = SharedPrefsHelper.getNewsPrefs().getString(KEY, "");
        List<FollowLabelData> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<FollowLabelData>>fromJson(json, new TypeToken<List<FollowLabelData>>() {
                }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public static void addFollow(FollowLabelData data) {
        List<FollowLabelData> list = getFollows();
        remove(list, data.id);
        list.add(0, data);
        save(list);
    }

    public static void removeFollow(FollowLabelData data) {
        List<FollowLabelData> list = getFollows();
        remove(list, data.id);
        save(list);
    }

    private static void remove(List<FollowLabelData> list, String id) {
        Iterator<FollowLabelData> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().id, id)) {
                iterator.remove();
            }
        }
    }

    private static void save(List<FollowLabelData> list) {
        SharedPrefsHelper.getNewsPrefs().edit().putString(KEY, new Gson().toJson(list)).apply();
    }
}

/*
 * Keeps the global settings and the list of per-id caches together, finds a cache by id, and
 * serialises both into one JSON object for the config file. toJson writes only some fields: the
 * global version, refresh period, threshold, once flag and next run, and, per cache, its id,
 * version, level, expiry and the tid and name of each entry.
 */
package app.sdk.config.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** All config the SDK holds: the global settings and the app config caches. */
public class ConfigState {
  public GlobalSettings globalSettings = new GlobalSettings();
  public List<ConfigCache> caches = new ArrayList<>();

  /**
   * Linear scan that returns the first cache with a matching id, or null when none matches.
   */
  public ConfigCache getCache(int id) {
    for (ConfigCache cache : caches) {
      if (cache.id == id) {
        return cache;
      }
    }
    return null;
  }

  /** The state as JSON text, for the config file. */
  public String toJson() {
    try {
      JSONObject object = new JSONObject();
      object.put("ver", globalSettings.version);
      object.put("cv", globalSettings.refreshMs);
      object.put("threshold", globalSettings.threshold);
      object.put("once", globalSettings.once ? 1 : 0);
      object.put("next", globalSettings.nextRun);
      JSONArray apps = new JSONArray();
      for (ConfigCache cache : caches) {
        JSONObject app = new JSONObject();
        app.put("id", cache.id);
        app.put("ver", cache.version);
        app.put("level", cache.cacheLevel);
        app.put("expiry", cache.expiry);
        JSONArray tids = new JSONArray();
        for (ConfigEntry entry : cache.entries) {
          tids.put(new JSONObject().put("tid", entry.tid).put("name", entry.name));
        }
        app.put("tids", tids);
        apps.put(app);
      }
      object.put("apps", apps);
      return object.toString();
    } catch (JSONException e) {
      // Any JSONException gives an empty object rather than partly written text.
      return "{}";
    }
  }
}

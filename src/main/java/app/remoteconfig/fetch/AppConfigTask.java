/*
 * Fetches an app config through the inherited network task and applies the JSON reply to one
 * ConfigCache on the handler thread. The reply's "data" array is expanded into per-tid ConfigEntry
 * settings, "table" supplies entry names, and the SDK cache's interval sets the global refresh
 * interval. The result code decides whether the cache's level and expiry are renewed or its error
 * count grows. The optional ConfigCallback then gets the cache id and a success flag, which is
 * true for code 0 even when parsing threw. Each run decrements the manager's pendingCount once,
 * either at once on a null result or at the end of the posted runnable.
 */
package app.remoteconfig.fetch;

import android.util.Log;

import app.helper.AppUtils;
import app.net.callback.TaskListener;
import app.net.task.Result;
import app.remoteconfig.ConfigCallback;
import app.sdk.config.constant.ConfigKeys;
import app.sdk.config.model.ConfigCache;
import app.sdk.config.model.ConfigEntry;
import app.sdk.config.model.EntrySettings;
import app.sdk.config.model.SdkConfig;
import app.sdk.monitor.MonitorHub;
import app.athena.monitor.TrackedException;
import app.util.log.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigTask extends app.net.task.AppConfigTask {

  public final ConfigManager manager;
  public final ConfigCallback listener;
  public final ConfigCache cache;
  /**
   * Level written into the cache after a code 0 or 1 reply; it is separate from the first
   * constructor argument, which only goes to the superclass.
   */
  public final int cacheLevel;
  /**
   * Milliseconds added to the current time to form the cache's new expiry.
   */
  public final long refreshDelay;

  public AppConfigTask(ConfigManager manager, int cacheLevel, String url, long timeoutMs,
      ConfigCache cache, int cacheLevel2, long refreshDelay, ConfigCallback listener) {
    super(cacheLevel, url, timeoutMs);
    this.manager = manager;
    this.cache = cache;
    this.cacheLevel = cacheLevel2;
    this.refreshDelay = refreshDelay;
    this.listener = listener;
  }

  @Override public Result<String> doWork() {
    final Result<String> result = super.doWork();
    if (result == null) {
      // No runnable is posted on this path, so the pending count must be released here or it would
      // stay raised.
      this.manager.pendingCount.decrementAndGet();
      Logger2.error("GetAppConfigTask return null");
    } else {
      // Posting at the front of the queue puts the cache update ahead of other queued handler
      // work; the runnable reads the same result object that is returned.
      handler.postAtFrontOfQueue(new Runnable() {
        @Override public void run() {
          boolean success = false;
          switch (result.code) {
            case 0:
              Logger2.debug(AppUtils.toStringBuilder("appConfig = ").append(result.data).toString());
              try {
                JSONObject object = new JSONObject(result.data);
                if (object.has("ver")) {
                  cache.version = object.getLong("ver");
                }
                if (object.has("data")) {
                  JSONArray data = object.getJSONArray("data");
                  // An empty array leaves existing entries untouched.
                  if (data.length() > 0) {
                    // the first entry's cfg supplies the defaults for every entry
                    JSONObject defaults = data.getJSONObject(0).getJSONObject("cfg");
                    // A tid listed under several entries is rewritten each time, so the last
                    // listing wins; tids that findEntry does not know are created and appended.
                    for (int i = 0; i < data.length(); i++) {
                      JSONObject cfg = data.getJSONObject(i).getJSONObject("cfg");
                      JSONArray tids = data.getJSONObject(i).getJSONArray("tids");
                      for (int j = 0; j < tids.length(); j++) {
                        long tid = tids.getLong(j);
                        ConfigEntry entry = cache.findEntry(tid);
                        if (entry == null) {
                          entry = new ConfigEntry();
                          entry.tid = tid;
                          cache.entries.add(entry);
                        }
                        // Each setting takes the entry's own cfg value, else the first entry's cfg
                        // value, else a fixed default; for example, a gmax absent from both yields
                        // 100.
                        int cv = defaults.optInt("cv", 0);
                        if (cfg.has("cv")) {
                          cv = cfg.getInt("cv");
                        }
                        EntrySettings settings = entry.settings;
                        long cvMs = cv;
                        // Only a positive cv is treated as minutes: cv 5 becomes 300000 ms, while
                        // 0 or a negative value is stored unchanged.
                        if (cv > 0) {
                          cvMs *= 60000L;
                        }
                        settings.cvMs = cvMs;
                        int gmin = defaults.optInt("gmin", 0);
                        if (cfg.has("gmin")) {
                          gmin = cfg.getInt("gmin");
                        }
                        entry.settings.gmin = gmin;
                        int gmax = defaults.optInt("gmax", 100);
                        if (cfg.has("gmax")) {
                          gmax = cfg.getInt("gmax");
                        }
                        entry.settings.gmax = gmax;
                        int num = defaults.optInt("num", 0);
                        if (cfg.has("num")) {
                          num = cfg.getInt("num");
                        }
                        entry.settings.num = num;
                        int s = defaults.optInt("s", 10);
                        if (cfg.has("s")) {
                          s = cfg.getInt("s");
                        }
                        // s is always scaled from minutes, so the default 10 becomes 600000 ms.
                        entry.settings.sMs = s * 60000L;
                        int iw = defaults.optInt("iw", 0);
                        if (cfg.has("iw")) {
                          iw = cfg.getInt("iw");
                        }
                        entry.settings.iw = iw;
                        int ur = defaults.optInt("ur", 100);
                        if (cfg.has("ur")) {
                          ur = cfg.getInt("ur");
                        }
                        entry.settings.ur = ur;
                        int frq = defaults.optInt("frq", 0);
                        if (cfg.has("frq")) {
                          frq = cfg.getInt("frq");
                        }
                        // frq is also minutes: frq 2 gives 120000 ms, and the default 0 gives 0.
                        entry.settings.frqMs = frq * 60 * 1000;
                        int stats = defaults.optInt("stats", 0);
                        if (cfg.has("stats")) {
                          stats = cfg.getInt("stats");
                        }
                        entry.settings.stats = stats;
                      }
                    }
                  }
                }
                if (object.has("table")) {
                  JSONObject table = object.getJSONObject("table");
                  for (ConfigEntry entry : cache.entries) {
                    // Table keys are tids written as decimal strings; a missing or empty name
                    // keeps the entry's previous name.
                    String name = table.optString(String.valueOf(entry.tid), "");
                    if (name.length() > 0) {
                      entry.name = name;
                    }
                  }
                }
                ConfigCache sdkCache = manager.config.getCache(ConfigKeys.SDK);
                if (sdkCache != null) {
                  // Only runs when the SDK cache exists; an interval of 10000 is raised to 30000,
                  // while 60000 is kept.
                  long interval = sdkCache.getInterval();
                  // never refresh more often than every 30 seconds
                  SdkConfig.refreshInterval = interval < 30000L ? 30000L : interval;
                }
              } catch (Exception e) {
                // A failure partway through leaves earlier entries already updated, and the code
                // still counts as success below.
                Logger2.error(Log.getStackTraceString(e));
                TrackedException.reportWithCause("updateAppConfig", e);
              }
              TaskListener taskListener = MonitorHub.taskListener;
              if (taskListener != null) {
                taskListener.onResponse(cache);
              }
              // Reached for code 0 whether or not parsing threw.
              cache.cacheLevel = cacheLevel;
              cache.setExpiry(System.currentTimeMillis() + refreshDelay);
              success = true;
              break;
            // Code 1 renews level and expiry without touching entries, and success stays false.
            case 1:
              cache.cacheLevel = cacheLevel;
              cache.setExpiry(System.currentTimeMillis() + refreshDelay);
              break;
            // Any other code only bumps errCount; expiry is left as it was, and the listener is
            // still called with false.
            default:
              cache.errCount++;
              break;
          }
          if (listener != null) {
            // cache.id is the flag that ConfigCallback documents as the app config cache id.
            listener.onResult(cache.id, success);
          }
          manager.pendingCount.decrementAndGet();
        }
      });
    }
    return result;
  }
}

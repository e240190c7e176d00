/*
 * Applies a global config fetch result on the handler thread to the manager's GlobalSettings, then
 * saves the whole config state through the file store and releases one pending count. Code 0
 * parses the JSON and notifies the callback with flag 0, code 1 only reschedules the next run, and
 * any other code increments failCount.
 */
package app.remoteconfig.fetch;

import android.util.Log;
import android.util.Pair;

import app.net.callback.TaskListener;
import app.net.task.Result;
import app.sdk.config.model.GlobalSettings;
import app.sdk.monitor.MonitorHub;
import app.athena.monitor.TrackedException;
import app.util.log.Logger2;

import org.json.JSONObject;

public class GlobalConfigResultTask implements Runnable {
  public final GlobalConfigTask manager;
  public final Result<String> result;

  public GlobalConfigResultTask(GlobalConfigTask globalConfigTask, Result<String> result) {
    this.manager = globalConfigTask;
    this.result = result;
  }

  @Override public void run() {
    switch (result.code) {
      case 0:
        Logger2.debug("globalConfig success");
        try {
          GlobalSettings settings = manager.manager.config.globalSettings;
          JSONObject object = new JSONObject(result.data);
          // "cv" is given in hours
          settings.refreshMs = object.getLong("cv") * 60L * 60L * 1000L;
          long threshold = object.getLong("threshold");
          // Zero or a negative value keeps the current threshold.
          if (threshold > 0L) {
            settings.threshold = threshold;
          }
          settings.once = object.getInt("once") == 1;
          if (object.has("networks")) {
            JSONObject networks = object.getJSONObject("networks");
            settings.networkUrl = networks.getString("url");
            settings.networkTids = networks.getJSONObject("tids");
          }
          if (object.has("p")) {
            settings.parseP(object.getJSONArray("p"));
          }
          if (object.has("ver")) {
            settings.version = object.getLong("ver");
          }
          if (object.has("delays")) {
            // Expects "lower,upper", so "5,30" becomes (5, 30).
            String[] delays = object.getString("delays").split(",");
            int lower = Integer.parseInt(delays[0]);
            int upper = Integer.parseInt(delays[1]);
            settings.delays = new Pair<>(lower, upper);
          }
          if (object.has("tz")) {
            settings.timeZone = object.getString("tz");
          }
          int geo = object.optInt("geo", 6);
          // Only 1 to 11 is kept; 0, 12 or a missing key gives 6.
          settings.geo = geo > 0 && geo < 12 ? geo : 6;
        } catch (Exception e) {
          Logger2.error(Log.getStackTraceString(e));
          TrackedException.reportWithCause("updateGlobalConfig", e);
        }
        TaskListener taskListener = MonitorHub.taskListener;
        if (taskListener != null) {
          taskListener.onResponse(result.data);
        }
        // Uses the task cache's refreshMs as read after the parse above.
        this.manager.cache.setNextRun(this.manager.cache.refreshMs + System.currentTimeMillis());
        if (this.manager.listener != null) {
          // The success flag is always false here, even when parsing succeeded.
          this.manager.listener.onResult(0, false);
        }
        break;
      case 1:
        this.manager.cache.setNextRun(this.manager.cache.refreshMs + System.currentTimeMillis());
        break;
      default:
        this.manager.cache.failCount++;
        break;
    }
    // Runs for every code, so even a failed fetch rewrites the stored config.
    manager.manager.source.writeConfig(manager.manager.config.toJson());
    this.manager.manager.pendingCount.decrementAndGet();
  }
}

/*
 * Network task that requests the global config URL at priority 3 and hands any non-null result to
 * GlobalConfigResultTask at the front of the handler queue. It releases the pending count itself
 * only when no result comes back.
 */
package app.remoteconfig.fetch;

import app.net.task.NetUtils;
import app.net.task.PriorityTask;
import app.net.task.Result;
import app.remoteconfig.ConfigCallback;
import app.sdk.config.model.GlobalSettings;
import app.util.log.Logger2;


public class GlobalConfigTask extends PriorityTask {

  public final ConfigManager manager;
  public final GlobalSettings cache;
  public final ConfigCallback listener;
  public String url;
  public long timeoutMs;

  public GlobalConfigTask(ConfigManager manager, String url, long timeoutMs,
      GlobalSettings globalSettings, ConfigCallback listener) {
    this.manager = manager;
    this.cache = globalSettings;
    this.listener = listener;
    this.url = url;
    this.timeoutMs = timeoutMs;
    priority = 3;
  }

  private Result<String> fetchConfig() {
    // A cancelled task returns null, so doWork takes the null path and releases the count there.
    if (cancelled) {
      Logger2.debug("GetGlobalConfigTask cancelled");
      return null;
    } else {
      return NetUtils.request(this.url, "", timeoutMs);
    }
  }

  @Override public String key() {
    return "GlobalConfig";
  }

  @Override public Object doWork() {
    Result<String> result = fetchConfig();
    if (result == null) {
      this.manager.pendingCount.decrementAndGet();
      Logger2.error("GetGlobalConfigTask return null");
    } else if (result.code == -1) {
      // Code -1 empties the cached items before the result task runs, and that task then counts a
      // failure.
      this.cache.items.clear();
      handler.postAtFrontOfQueue(new GlobalConfigResultTask(this, result));
    } else {
      handler.postAtFrontOfQueue(new GlobalConfigResultTask(this, result));
    }
    return result;
  }

  @Override public boolean equals(Object o) {
    // Every GlobalConfigTask equals every other, matching the fixed key.
    return o instanceof GlobalConfigTask;
  }
}

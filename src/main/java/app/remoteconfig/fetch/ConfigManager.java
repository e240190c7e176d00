/*
 * Holds the process-wide config state, the file store it is loaded from, and a counter of fetch
 * tasks still in flight, which the config tasks decrement when they finish. initSDKConfig loads
 * SdkConfig from the store and then copies its cache dir and key back into the store.
 */
package app.remoteconfig.fetch;

import android.util.Log;

import androidx.annotation.NonNull;

import app.config.remote.ConfigFileStore;
import app.sdk.config.model.ConfigState;
import app.sdk.config.model.SdkConfig;
import app.athena.monitor.TrackedException;
import app.util.log.Logger2;


import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigManager {

  public static volatile ConfigManager instance;
  public AtomicInteger pendingCount = new AtomicInteger(0);
  public ConfigFileStore source;
  public ConfigState config = new ConfigState();

  public ConfigManager(ConfigFileStore configFileStore) {
    this.source = configFileStore;
  }

  @NonNull public android.util.Pair<Integer, byte[]> pickRandomEntry() {
    List<byte[]> items = this.config.globalSettings.items;
    if (items != null && !items.isEmpty()) {
      // Time modulo size picks the index: a time ending in 1003 with 4 items gives index 3. With
      // no items, index 0 and the default data are returned.
      int idx = (int) (System.currentTimeMillis() % items.size());
      return new android.util.Pair<>(idx, items.get(idx));
    } else {
      return new android.util.Pair<>(0, SdkConfig.defaultData);
    }
  }

  public final void initSDKConfig() {
    try {
      SdkConfig.applyConfig(this.source.decodeText());
    } catch (Exception e) {
      Logger2.error(Log.getStackTraceString(e));
      TrackedException.reportWithCause("initSDKConfig", e);
    } finally {
      this.source.setCacheDir(SdkConfig.cacheDir);
      this.source.key = SdkConfig.key;
    }
  }

  /**
   * Double-checked locking on the volatile field; after the first call the argument is ignored.
   */
  public static ConfigManager getInstance(ConfigFileStore configFileStore) {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        if (instance == null) {
          instance = new ConfigManager(configFileStore);
        }
      }
    }
    return instance;
  }
}

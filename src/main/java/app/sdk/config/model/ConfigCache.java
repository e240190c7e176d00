package app.sdk.config.model;

import java.util.ArrayList;
import java.util.List;

/** The cached app config of one id: its entries, version, level and expiry. */
public class ConfigCache {
  public int id;
  public long version;
  public int cacheLevel;
  public int errCount;
  public long expiry;
  public List<ConfigEntry> entries = new ArrayList<>();

  public ConfigCache(int id) {
    this.id = id;
  }

  public ConfigEntry findEntry(long tid) {
    for (ConfigEntry entry : entries) {
      if (entry.tid == tid) {
        return entry;
      }
    }
    return null;
  }

  /** The shortest positive cv of the entries, in ms; 0 when no entry sets one. */
  public long getInterval() {
    long interval = 0L;
    for (ConfigEntry entry : entries) {
      long cv = entry.settings.cvMs;
      if (cv > 0 && (interval == 0L || cv < interval)) {
        interval = cv;
      }
    }
    return interval;
  }

  public void setExpiry(long expiry) {
    this.expiry = expiry;
  }
}

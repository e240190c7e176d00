package app.remoteconfig;

/**
 * Notified after a fetched config result has been handled; flags below.
 */
public abstract class ConfigCallback {
  /**
   * @param flag 0 for the global config, otherwise the id of the app config cache.
   * @param success true when a fetched app config was applied.
   */
  public abstract void onResult(int flag, boolean success);
}

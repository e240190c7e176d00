package app.sdk.config.constant;

/** Ids of the config caches the SDK keeps (0 is the global config, see ConfigCallback). */
public final class ConfigKeys {
  /** The cache holding the SDK's own settings. */
  public static final int SDK = 1;

  private ConfigKeys() {
  }
}

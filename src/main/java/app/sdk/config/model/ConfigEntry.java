package app.sdk.config.model;

/** One tracked id of an app config, with its name and settings. */
public class ConfigEntry {
  public long tid;
  public String name;
  public EntrySettings settings = new EntrySettings();
}

package app.sdk.config.model;

/** Settings of one tracked id, as applied from the app config ("cfg"). */
public class EntrySettings {
  public long cvMs;
  public int gmin;
  public int gmax = 100;
  public int num;
  public long sMs = 10 * 60000L;
  public int iw;
  public int ur = 100;
  public long frqMs;
  public int stats;
}

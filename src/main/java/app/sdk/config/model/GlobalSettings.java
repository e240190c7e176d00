package app.sdk.config.model;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The global config: refresh period, thresholds, network table and the "p" items. */
public class GlobalSettings {
  public List<byte[]> items = new ArrayList<>();
  public long refreshMs;
  public long threshold;
  public boolean once;
  public String networkUrl;
  public JSONObject networkTids;
  public long version;
  public Pair<Integer, Integer> delays;
  public String timeZone;
  public int geo = 6;
  public int failCount;
  public long nextRun;

  /** Replaces the items with the bytes of each string in p. */
  public void parseP(JSONArray p) throws JSONException {
    List<byte[]> parsed = new ArrayList<>();
    for (int i = 0; i < p.length(); i++) {
      parsed.add(p.getString(i).getBytes());
    }
    items = parsed;
  }

  public void setNextRun(long nextRun) {
    this.nextRun = nextRun;
  }
}

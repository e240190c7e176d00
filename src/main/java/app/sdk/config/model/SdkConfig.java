package app.sdk.config.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's process-wide settings, set from its built-in config text. */
public final class SdkConfig {
  public static volatile long refreshInterval = 30000L;
  public static byte[] defaultData = new byte[0];
  public static String cacheDir;
  public static byte[] key;

  private SdkConfig() {
  }

  /** Reads the cache folder ("dir") and file key ("key") from the config JSON; absent keys keep the old values. */
  public static void applyConfig(String text) throws JSONException {
    JSONObject object = new JSONObject(text);
    cacheDir = object.optString("dir", cacheDir);
    if (object.has("key")) {
      key = object.getString("key").getBytes();
    }
  }
}

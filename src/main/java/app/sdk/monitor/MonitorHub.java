package app.sdk.monitor;

import app.net.callback.TaskListener;

/** Holds the listener that watches the SDK's tasks; null when nobody watches. */
public final class MonitorHub {
  public static volatile TaskListener taskListener;

  private MonitorHub() {
  }
}

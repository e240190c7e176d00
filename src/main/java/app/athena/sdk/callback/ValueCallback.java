package app.athena.sdk.callback;

/**
 * Told when a value of the Athena remote settings changes.
 */
public interface ValueCallback {
    void onCleanupListChanged(Object value);
}

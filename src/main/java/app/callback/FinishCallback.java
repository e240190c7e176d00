package app.callback;

/**
 * Told when a background job has finished.
 */
public interface FinishCallback {
    void onFinish();
}

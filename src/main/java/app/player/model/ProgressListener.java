/*
 * Callback receiving the current position and the total duration as longs on each progress report.
 */
package app.player.model;

public interface ProgressListener {
    void onProgress(long currentPosition, long duration);
}

/*
 * Callback for the end of playback, registered through PlaybackController.addCompletionListener.
 */
package app.player.model;

public interface CompletionListener {

    void onComplete();
}

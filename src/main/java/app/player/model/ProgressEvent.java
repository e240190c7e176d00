/*
 * Event object carrying a single int progress value, set once at construction.
 */
package app.player.model;

import app.event.BaseLikeData;

public class ProgressEvent extends BaseLikeData {
    public int value;

    public ProgressEvent(int value) {
        this.value = value;
    }
}

/*
 * Event object carrying one int seek value, passed in at construction.
 */
package app.player.model;

import app.event.BaseLikeData;

public class SeekEvent extends BaseLikeData {

    public int value;

    public SeekEvent(int value) {
        this.value = value;
    }
}

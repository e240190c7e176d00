/*
 * Event object carrying one int value, set at construction; the class fixes no unit.
 */
package app.player.model;

import app.event.BaseLikeData;

public class DurationEvent extends BaseLikeData {

    public DurationEvent(int value) {
        this.value = value;
    }

    public int value;
}

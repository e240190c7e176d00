/*
 * Marker event with no fields; its type alone signals a stop.
 */
package app.player.model;

import app.event.BaseLikeData;

public class StopEvent extends BaseLikeData {
}

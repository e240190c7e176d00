/*
 * Event object pairing a string key with a string value, both public and mutable.
 */
package app.player.model;

import app.event.BaseLikeData;

public class NamedPair extends BaseLikeData {
    public String key;
    public String value;

    public NamedPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

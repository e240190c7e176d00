/*
 * Identifies an event by category, action, type and duration. equals and hashCode both go through
 * toKey, so priority plays no part in identity and two keys that differ only in priority are
 * equal.
 */
package app.event.model;

import android.text.TextUtils;

public class EventKey {

    public String category;

    public String action;

    public int duration;

    public int type;

    public int priority;

    public EventKey() {

    }

    public EventKey(String category, String action, int duration, int type, int priority) {
        this.category = category;
        this.action = action;
        this.duration = duration;
        this.type = type;
        this.priority = priority;
    }

    public String toKey() {
        // For example, category "a", action "b", duration 30 and type 2 give "a-b-2-30"; a null
        // field prints as "null".
        return category + '-' + action + '-' + type + '-' + duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof EventKey) {
            EventKey eventKey = (EventKey) o;
            return TextUtils.equals(this.toKey(), eventKey.toKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toKey().hashCode();
    }
}

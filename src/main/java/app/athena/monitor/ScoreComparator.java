/*
 * Sorts EventKeys by descending priority: a key with priority 5 comes before one with 2.
 */
package app.athena.monitor;

import app.event.model.EventKey;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        EventKey l = (EventKey) lhs;
        EventKey r = (EventKey) rhs;
        return r.priority - l.priority;
    }
}

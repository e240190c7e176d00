/*
 * Tests that TimedItemData equality and hashCode depend on key and time together and on the exact
 * class, and that getType returns -4.
 */
package app.feed.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TimedItemDataTest {

    private static TimedItemData item(String key, long time) {
        TimedItemData data = new TimedItemData();
        data.key = key;
        data.time = time;
        return data;
    }

    @Test
    public void sameKeyAndTimeIsTheSameSlotButNotForASubclass() {
        assertEquals(-4, item("k", 1).getType());
        assertEquals(item("k", 1), item("k", 1));
        assertEquals(item("k", 1).hashCode(), item("k", 1).hashCode());
        assertNotEquals(item("k", 1), item("k", 2));
        assertNotEquals(item("k", 1), item("j", 1));

        // An anonymous subclass with the same key and time must still be unequal, so equals must
        // not treat a subclass as a match.
        TimedItemData sub = new TimedItemData() {
        };
        sub.key = "k";
        sub.time = 1;
        assertNotEquals(item("k", 1), sub);
    }
}

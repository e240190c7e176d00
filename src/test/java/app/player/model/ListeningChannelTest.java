/*
 * Builds a ListeningChannel from JSON and from null. Name and displayName are copied, and a
 * missing iconUrl stays null. Empty strings in category1 are dropped with the order kept. A null
 * object gives no name and an empty category list that is not null.
 */
package app.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListeningChannelTest {

    @Test
    public void readsAChannelFromJsonSkippingEmptyCategories() throws Exception {
        // The "" between "a" and "b" is the entry expected to be skipped.
        ListeningChannel channel = new ListeningChannel(new JSONObject(
                "{\"name\":\"sport\",\"displayName\":\"Sport\",\"category1\":[\"a\",\"\",\"b\"]}"));
        assertEquals("sport", channel.name);
        assertEquals("Sport", channel.displayName);
        assertNull(channel.iconUrl);
        assertEquals(Arrays.asList("a", "b"), channel.categories);

        // The cast picks the JSONObject constructor for the null argument.
        ListeningChannel empty = new ListeningChannel((JSONObject) null);
        assertNull(empty.name);
        assertTrue(empty.categories.isEmpty());
    }
}

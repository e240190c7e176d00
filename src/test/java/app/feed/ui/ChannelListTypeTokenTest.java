/*
 * Checks that the type from ChannelListTypeToken lets Gson read a JSON array into a List of
 * ChannelData, with id, name, show flag and version filled in.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.data.ChannelData;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

public class ChannelListTypeTokenTest {

    @Test
    public void parsesAStoredChannelListIntoChannels() {
        // The second entry leaves out show and version, so only its channelName is checked.
        String json = "[{\"channelId\":\"hot\",\"channelName\":\"Hot\",\"show\":true,\"version\":2},"
                + "{\"channelId\":\"sports\",\"channelName\":\"Sports\"}]";
        List<ChannelData> channels = new Gson().fromJson(json, new ChannelListTypeToken().getType());

        assertEquals(2, channels.size());
        ChannelData hot = channels.get(0);
        assertEquals("hot", hot.channelId);
        assertTrue(hot.show);
        assertEquals(2, hot.version);
        assertEquals("Sports", channels.get(1).channelName);
    }
}

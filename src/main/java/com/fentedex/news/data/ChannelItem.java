package com.fentedex.news.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels of this run, held in memory: the user's channel list, the index of the chosen tab
 * and the last refresh time of each channel. ChannelManager loads and saves the list.
 */
public final class ChannelItem {

    private static final List<ChannelData> channelItems = new ArrayList<>();

    private static final Map<String, Long> refreshTimes = new HashMap<>();

    private static int chosenChannel;

    private ChannelItem() {
    }

    /**
     * The channel list, empty until one is set. The list itself is kept; setChannelItems replaces
     * its content.
     */
    public static synchronized List<ChannelData> getChannelItems() {
        return channelItems;
    }

    public static synchronized void setChannelItems(List<ChannelData> channels) {
        if (channels == channelItems) {
            return;
        }
        channelItems.clear();
        if (channels != null) {
            channelItems.addAll(channels);
        }
    }

    public static synchronized int getChosenChannel() {
        return chosenChannel;
    }

    public static synchronized void setChosenChannel(int index) {
        chosenChannel = index;
    }

    /**
     * When the channel was last refreshed (ms), 0 when it never was.
     */
    public static synchronized long getTime(String channelId) {
        Long time = refreshTimes.get(channelId);
        return time != null ? time : 0L;
    }

    public static synchronized void setTime(String channelId, long time) {
        refreshTimes.put(channelId, time);
    }
}

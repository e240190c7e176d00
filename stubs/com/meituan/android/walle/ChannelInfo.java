// Stand-in for Walle's channel record (com.meituan.android.walle:library, not served).
package com.meituan.android.walle;

import java.util.Map;

/**
 * Channel name and extras; unlike Walle's class, the extras have no getter.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}

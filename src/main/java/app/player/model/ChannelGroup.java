/*
 * Feed item whose getType is -16, holding a list of ListeningChannel entries.
 */
package app.player.model;

import com.fentedex.news.data.BaseData;

import java.util.List;

public class ChannelGroup extends BaseData {

    @Override
    public int getType() {
        return -16;
    }

    public List<ListeningChannel> channels;
}

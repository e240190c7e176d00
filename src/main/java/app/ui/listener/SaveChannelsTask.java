/*
 * Persists the current channel list: run reads ChannelItem.getChannelItems and hands the result to
 * ChannelManager.saveUserChannels.
 */
package app.ui.listener;

import app.ads.ChannelManager;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelItem;

public class SaveChannelsTask implements Runnable {
    public final TabAdjustActivity activity;

    public SaveChannelsTask(TabAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelManager.saveUserChannels(ChannelItem.getChannelItems());
    }
}

package com.fentedex.news.listening.presenter;

import app.feed.PostListView;
import app.player.model.ChannelGroup;
import app.player.model.ListeningChannel;

import com.fentedex.news.data.BaseData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.model.ListenHomeModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening home: the listening channel's feed under a row of the listening channels, which
 * come from the common config (a JSON array of channels). A refresh asks for the channels first
 * and then refreshes the feed, whether the channels came or not.
 */
public class ListenHomePresenter extends ListenGatherPresenter {
    public final ListenHomeModel homeModel = new ListenHomeModel();
    public ChannelGroup channelGroup;

    public ListenHomePresenter(PostListView view, String channelId) {
        super(view, channelId, "listen_home");
    }

    @Override
    public void refresh() {
        homeModel.getListenChannelConfig().subscribe(response -> {
            if (response != null && response.data != null && !response.data.isEmpty()) {
                channelGroup = parseChannels(response.data.get(0));
            }
            super.refresh();
        }, error -> super.refresh());
    }

    /** The channels of a config value; null when it holds none or is not a JSON array. */
    public static ChannelGroup parseChannels(CommonConfigResponse config) {
        if (config == null || config.getConfigValue() == null) {
            return null;
        }
        List<ListeningChannel> channels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(config.getConfigValue());
            for (int i = 0; i < array.length(); i++) {
                channels.add(new ListeningChannel(array.optJSONObject(i)));
            }
        } catch (JSONException e) {
            return null;
        }
        if (channels.isEmpty()) {
            return null;
        }
        ChannelGroup group = new ChannelGroup();
        group.channels = channels;
        return group;
    }

    @Override
    public void addStableItem(ArrayList<BaseData> datas) {
        super.addStableItem(datas);
        if (channelGroup != null) {
            datas.add(0, channelGroup);
        }
    }
}

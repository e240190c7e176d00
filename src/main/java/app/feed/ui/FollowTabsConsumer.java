/*
 * Turns a config response into the follow screen's tab list. The entry whose key equals tabKey is
 * parsed from JSON with Gson, and tabs newer than the fragment's minVersion are removed. A
 * non-empty result is cached and, when refreshOnEmpty is set, shown; otherwise the status layout
 * shows the no-action empty state.
 */
package app.feed.ui;

import app.util.BundleUtils;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.core.StateManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class FollowTabsConsumer implements Consumer {

    public final FollowRecommendFragment fragment;

    public final String tabKey;

    /**
     * Gates both showing the tabs and showing the empty state, so with false this consumer only
     * refreshes the cache.
     */
    public final boolean refreshOnEmpty;

    @Override
    public void accept(Object response) {
        BaseResponse<List<CommonConfigResponse>> baseResponse = (BaseResponse<List<CommonConfigResponse>>) response;

        // Reset before parsing, so a later request can start even if the parsing below throws.
        fragment.configRequested = false;
        ArrayList<ChannelData> channelList = null;

        List<CommonConfigResponse> data = baseResponse.data;

        // data is iterated directly, so a null list throws here. If several entries share the key,
        // each is handled, and channelList ends up as the last one's list.
        for (CommonConfigResponse it : data) {
            if (Objects.equals(this.tabKey, it.getConfigKey())) {
                String tabValue = it.getConfigValue();
                if (tabValue != null) {
                    channelList = new Gson().fromJson(tabValue, new ChannelListTypeToken().getType());
                    if (channelList != null) {

                        // drop tabs that need a newer version than this one
                        Iterator<ChannelData> iterator = channelList.iterator();

                        while (iterator.hasNext()) {
                            // Example: with minVersion 5 and tab versions 3, 5 and 7, only the 7
                            // is removed; a version equal to minVersion stays.
                            if (iterator.next().version > fragment.minVersion) {
                                iterator.remove();
                            }
                        }
                        if (!channelList.isEmpty()) {
                            // The cached text is the original JSON from before filtering, and it
                            // is written only when at least one tab survives.
                            BundleUtils.put("FOLLOW_TABS_CAHCE", tabValue);
                            if (this.refreshOnEmpty) {
                                this.fragment.showTabs(channelList);
                            }
                        }
                    }
                }
            }
        }
        // A list that parsed but ended up empty after filtering also shows the empty
        // state.
        if ((channelList == null || channelList.isEmpty()) && this.refreshOnEmpty) {
            StateManager statusLayout = this.fragment.statusLayout;
            if (statusLayout != null) {
                statusLayout.layout.showState(EmptyStateNoAction.class);
            }
        }

    }

    public FollowTabsConsumer(FollowRecommendFragment fragment, String tabKey, boolean refreshOnEmpty) {
        this.fragment = fragment;
        this.tabKey = tabKey;
        this.refreshOnEmpty = refreshOnEmpty;
    }

}

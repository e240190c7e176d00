/*
 * Handles a click on a tab in a SlidingTabLayout by finding the tab's index in the tab container.
 * It clears the new mark on the channel at that index and on the tab item this listener holds. It
 * then reports the index to the layout's tab select listener.
 */
package app.ui.custom;

import android.view.View;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

public class SlidingTabClickListener implements View.OnClickListener {

    public final SlidingTabLayout tabLayout;
    public final TabItemView tabItem;

    public SlidingTabClickListener(SlidingTabLayout tabLayout, TabItemView tabItem) {
        this.tabLayout = tabLayout;
        this.tabItem = tabItem;
    }

    @Override
    public void onClick(View view) {
        int index = tabLayout.tabContainer.indexOfChild(view);
        if (index != -1) {
            // The channel list must line up with the container's children, so a child index is
            // also the channel index.
            ChannelData channel = tabLayout.channelProvider.getChannels().get(index);
            if (channel.isNew) {
                // The flag is cleared on both the view and the channel data, so the mark stays
                // gone when the tab is set up again from its channel.
                tabItem.setNew(false);
                channel.isNew = false;
            }
            if (tabLayout.selectedPosition != index) {
                if (tabLayout.tabSelectListener != null) {
                    tabLayout.tabSelectListener.onTabReselected(index);
                }
            } else {
                if (tabLayout.tabSelectListener != null) {
                    tabLayout.tabSelectListener.onTabSelected(index);
                }
            }
        }
    }
}

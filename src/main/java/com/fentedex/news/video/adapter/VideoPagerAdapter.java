/*
 * Supplies a ViewPager with one fragment per video channel and the channel names as page titles.
 * Both lists are stored as passed and indexed by the same position, so the channel list must be at
 * least as long as the fragment list. Fragments are always recreated when the data set changes.
 */
package com.fentedex.news.video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

import java.util.List;

public final class VideoPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.ChannelProvider {
    public final List<Fragment> fragments;
    public final List<ChannelData> channels;

    @Override
    public List<ChannelData> getChannels() {
        return this.channels;
    }

    @Override
    public int getCount() {
        // Page count comes from the fragment list only.
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Also serves the tab strip through getChannels, which returns the same channel list.
        return this.channels.get(position).channelName;
    }

    // POSITION_NONE: pages are always recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }

    public VideoPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<? extends ChannelData> channelList) {
        super(fm);
        // The lists are kept as given, not copied, so later changes by the caller change the
        // pages.
        this.fragments = (List<Fragment>) fragmentList;
        this.channels = (List<ChannelData>) channelList;
    }
}

package com.fentedex.news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

import java.util.List;

/**
 * The pages of the home screen, one fragment per channel tab, in the order of the channels. The
 * pages keep the user-visible-hint calls their fragments rely on.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.ChannelProvider {

    public final List<Fragment> fragments;

    public final List<ChannelData> channels;

    public NewsPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<ChannelData> channels) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.channels = channels;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).channelName;
    }

    @Override
    public List<ChannelData> getChannels() {
        return channels;
    }
}

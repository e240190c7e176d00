/*
 * Builds the news tab screen: a sliding tab strip over a ViewPager2 that pages through one
 * fragment per channel. Channels load lazily. onViewCreated marks the data as pending, and
 * loadData runs at once if the fragment is already visible, otherwise on the next
 * setUserVisibleHint(true). loadData and onActivityResult apply the same filter, keeping only
 * shown channels other than "for_you" and "topic". ChannelPagerAdapter backs each remaining
 * channel with a SubHotFragment keyed by channel id. Visibility changes are forwarded to the
 * current page when it is an ArticleListFragment. The settings icon opens TabAdjustActivity with
 * request code 1000, and on destroy an exposure is reported for each cached page.
 */
package com.fentedex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.ChannelManager;
import app.ads.ExposureCache;
import app.analytics.Analytics;
import app.feed.ui.NewsPageChangeCallback;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.widget.SlidingTabLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends SmartBaseFragment implements View.OnClickListener, SlidingTabLayout.TabSelectListener {

    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public View contentView;

    /**
     * loadData passes this same list object to pagerAdapter, so clearing and refilling it in
     * onActivityResult changes what the adapter reports before the diff is dispatched.
     */
    public List<ChannelData> channels = new ArrayList<>();
    public ChannelPagerAdapter pagerAdapter;

    /**
     * dataPending is set by onViewCreated and cleared once loadData runs. visiblePending records a
     * visible hint that arrived while data was pending. userVisible holds the last hint received
     * after the view existed.
     */
    public boolean dataPending;
    public boolean visiblePending;
    public boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the cached view is returned with its tabs, pager and adapter intact. It
        // is detached from its old parent first, because a view with a parent cannot be added
        // again. onViewCreated still runs afterwards and may reload the channels.
        if (contentView != null) {
            ViewGroup viewParent = (ViewGroup) contentView.getParent();
            if (null != viewParent) {
                viewParent.removeView(contentView);
            }
            return contentView;
        }

        contentView = inflater.inflate(R.layout.fragment_news, container, false);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        viewPager = contentView.findViewById(R.id.news_content);

        ImageView tabSettingsView = contentView.findViewById(R.id.tab_settings);
        tabLayout.setTextAllCaps(false);
        tabLayout.setTextBold(false);
        tabSettingsView.setOnClickListener(this);
        viewPager.registerOnPageChangeCallback(new NewsPageChangeCallback(this));
        tabLayout.setOnTabSelectListener(this);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment is already visible, the load happens now and both flags are cleared.
        // Otherwise it waits for setUserVisibleHint(true).
        dataPending = true;
        if (getUserVisibleHint()) {
            loadData();
            dataPending = false;
            visiblePending = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the host's visibility in the inherited hostVisible field and recomputes this
     * fragment's visibility. It then pushes the same flag to the current page. Before loadData has
     * run, the adapter is null and only the first step happens.
     */
    public void applyUserVisibility(boolean isUserVisible) {
        this.hostVisible = isUserVisible;
        updateVisibility();
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0) {
            // getFragmentAt returns null if the page was never created, and the instanceof check
            // also rejects null.
            Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment articleListFragment = (ArticleListFragment) fragment;
                articleListFragment.hostVisible = isUserVisible;
                articleListFragment.updateVisibility();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the pager is null and no flags are touched. onViewCreated later
        // reads getUserVisibleHint instead.
        if (viewPager == null) {
            return;
        }

        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // visiblePending is set and checked at once, so the load runs on the first visible
            // hint while data is pending and never runs again until onViewCreated marks it
            // pending.
            visiblePending = true;
            if (dataPending && visiblePending) {
                loadData();
                dataPending = false;
                visiblePending = false;
            }
        } else {
            visiblePending = false;
        }

        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0 && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment articleListFragment = (ArticleListFragment) fragment;
                articleListFragment.visibleToUser = isVisibleToUser;
                articleListFragment.updateVisibility();
                if (isVisibleToUser) {
                    articleListFragment.updateHeaderVisibility();
                }
            }
        }

        // A channel click is reported each time the fragment becomes visible, for the current
        // page. With no channels, index 0 is rejected by the bounds check in reportChannelClick.
        if (isVisibleToUser) {
            reportChannelClick(currentItem);
        }
    }

    public final void loadData() {
        List<ChannelData> items = new ArrayList<>();
        // When the stored channel list is empty, the asset channels are used if a context is
        // available. If the list is empty and there is no context, no tabs are shown.
        if ((ChannelItem.getChannelItems().size() == 0) && (getContext() != null)) {
            items.addAll(ChannelManager.loadAssetChannels(getContext()));
        } else {
            items.addAll(ChannelItem.getChannelItems());
        }
        channels.clear();
        for (int index = 0; index < items.size(); index++) {
            ChannelData channelData = items.get(index);
            if (!channelData.show) {
                continue;
            }
            // The same filter is applied in onActivityResult, so both paths produce the same tab
            // set from the same source.
            if ("for_you".equals(channelData.channelId) || "topic".equals(channelData.channelId)) {
                continue;
            }
            channels.add(channelData);
        }
        // A new adapter is built on every call, replacing any earlier one together with its
        // fragment cache.
        pagerAdapter = new ChannelPagerAdapter(this, channels);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by onClick. RESULT_OK means the channel list changed. 200
        // only moves the selection.
        if (requestCode == 1000) {
            ArrayList<ChannelData> channelItems;
            if (resultCode == Activity.RESULT_OK) {
                channelItems = new ArrayList<>(ChannelItem.getChannelItems());
                // The old ids must be captured before the clear below, because channels is the
                // adapter's own list.
                List<String> oldChannels = extractChannelIds(channels);
                channels.clear();
                for (int index = 0; index < channelItems.size(); index++) {
                    ChannelData channelData = channelItems.get(index);
                    if (!channelData.show) {
                        continue;
                    }
                    if ("for_you".equals(channelData.channelId) || "topic".equals(channelData.channelId)) {
                        continue;
                    }
                    channels.add(channelData);
                }

                List<String> newChannelIds = extractChannelIds(channels);
                int chosenChannel = ChannelItem.getChosenChannel();
                // An index past the end falls back to the first tab: chosen index 5 with 4 visible
                // channels selects 0.
                if (chosenChannel >= channels.size()) {
                    chosenChannel = 0;
                }

                RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
                if (adapter != null) {
                    // The diff compares channel ids with move detection on, and contents count as
                    // equal whenever ids match, so only inserts, removals and moves are
                    // dispatched. For example, old [a,b,c] and new [a,c,d] give a removal of b and
                    // an insertion of d. Pages whose id survives are kept through getItemId and
                    // containsItem.
                    DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldChannels.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newChannelIds.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            return oldChannels.get(oldItemPosition).equals(newChannelIds.get(newItemPosition));
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            return areItemsTheSame(oldItemPosition, newItemPosition);
                        }
                    }, true).dispatchUpdatesTo(adapter);
                }
                // The tabs are rebuilt only after the adapter has been updated, so they read the
                // new channel list.
                tabLayout.populateTabs();
                viewPager.setCurrentItem(chosenChannel, false);
                return;
            }
            if (resultCode == 200) {
                int chosenChannel = ChannelItem.getChosenChannel();
                if (chosenChannel >= channels.size()) {
                    chosenChannel = 0;
                }
                viewPager.setCurrentItem(chosenChannel, false);
            }
        }
    }

    /**
     * A null list gives an empty list. The order follows the input, so indexes line up with pager
     * positions for the diff.
     */
    public final List<String> extractChannelIds(List<ChannelData> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (ChannelData item : items) {
                ids.add(item.channelId);
            }
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), TabAdjustActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter == null) {
            return;
        }
        for (int index = 0; index < pagerAdapter.channels.size(); index++) {
            String channelId = pagerAdapter.channels.get(index).channelId;
            // Only pages that have a cached fragment report an exposure, keyed by that fragment's
            // hashCode and its channel id.
            Fragment fragment = pagerAdapter.getFragmentAt(index);
            if (fragment != null) {
                ExposureCache.getInstance().reportExposure(fragment.hashCode(), channelId);
            }
        }
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        // Reselecting a tab jumps straight to its page without animation.
        viewPager.setCurrentItem(position, false);
    }

    public final void reportChannelClick(int channelIndex) {
        if (channels == null) {
            return;
        }
        // The bounds check also covers the index -1 or an index that has gone stale after the
        // channel list shrank.
        if (channelIndex >= 0 && channelIndex < channels.size()) {
            String channelId = channels.get(channelIndex).channelId;
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.action = "button_click";
            builder.refer = "channel";
            Analytics.reportOrQueue(builder.build());
        }
    }

    /**
     * Gives each page a stable id from its channel id's hashCode. containsItem checks the current
     * list, so FragmentStateAdapter can keep pages whose channel remains and drop those whose
     * channel was removed.
     */
    public static class ChannelPagerAdapter extends FragmentStateAdapter implements SlidingTabLayout.ChannelProvider {

        public List<ChannelData> channels;
        /**
         * Holds the most recently created fragment for each channel id. getFragmentAt reads pages
         * from here.
         */
        public HashMap<String, Fragment> fragmentCache = new HashMap<>();

        public ChannelPagerAdapter(@NonNull Fragment fragment, List<ChannelData> channels) {
            super(fragment);
            this.channels = channels;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            String channelId = channels.get(position).channelId;
            Fragment fragment = fragmentCache.get(channelId);
            // A cached fragment is reused only while it is not added, since a fragment instance
            // cannot be added twice. Otherwise a new SubHotFragment carrying the channel_id
            // argument replaces the cache entry.
            if (fragment == null || fragment.isAdded()) {
                fragment = new SubHotFragment();
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", channelId);
                fragment.setArguments(bundle);
                fragmentCache.put(channelId, fragment);
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public long getItemId(int position) {
            return channels.get(position).channelId.hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            for (ChannelData channel : channels) {
                if (channel.channelId.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public List<ChannelData> getChannels() {
            return channels;
        }

        @Nullable
        public Fragment getFragmentAt(int position) {
            // Returns null when the position is past the end of the list or when that channel's
            // page was never created.
            if (channels != null && channels.size() > position) {
                String channelId = channels.get(position).channelId;
                return fragmentCache.get(channelId);
            }
            return null;
        }
    }
}

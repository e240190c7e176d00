package com.fentedex.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.Analytics;
import app.rx.SharedPrefsHelper;
import app.chat.inbox.UnreadManager;
import app.feed.ui.InboxPagerAdapter;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.ConversationFragment;
import com.fentedex.news.chat.data.InboxUnRead;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.gh.R;

/**
 * Two pages: notifications at index 0 and chats at index 1. The pages array, the tab titles and
 * the badge indices all rely on this order.
 */
public class InboxFragment extends NewsBaseFragment {

    public ViewGroup followContainer;
    public AppCompatImageView followIcon;
    public AppCompatImageView followRedPoint;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    public Fragment[] pages;
    public MessageFragment messageFragment;
    public ConversationFragment conversationFragment;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the fragment as owner, so updates can arrive before the tabs exist.
        // updateTabBadge drops those.
        UnreadManager.getInstance().unreadLiveData.observe(this, list -> {
            if (list != null) {
                for (InboxUnRead unRead : list) {
                    if (null == unRead) {
                        continue;
                    }
                    if (TextUtils.equals(unRead.type, "notification")) {
                        // display is false, so no number is set on the badge.
                        updateTabBadge(0, unRead.count, false);
                    } else if (TextUtils.equals(unRead.type, "chat")) {
                        updateTabBadge(1, unRead.count, false);
                    }
                }
            } else {
                // A null list clears both badges.
                updateTabBadge(0, 0, false);
                updateTabBadge(1, 0, false);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.applyStatusBarHeight(getActivity(), view.findViewById(R.id.view_status_bar));
        tabLayout = view.findViewById(R.id.tab_layout);
        followContainer = view.findViewById(R.id.container_follow);
        followIcon = view.findViewById(R.id.iv_follow);
        followRedPoint = view.findViewById(R.id.iv_follow_red_point);
        viewPager = view.findViewById(R.id.view_pager2);
        messageFragment = new MessageFragment();
        conversationFragment = new ConversationFragment();
        pages = new Fragment[]{messageFragment, conversationFragment};
        InboxPagerAdapter inboxPagerAdapter = new InboxPagerAdapter(this, this);
        viewPager.setAdapter(inboxPagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(new int[]{R.string.notifications, R.string.chats}[position])).attach();
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The red point shows until the follow icon is first tapped, and that tap is stored in
        // preferences.
        followRedPoint.setVisibility(SharedPrefsHelper.getNewsPrefs().getBoolean("sp_key_inbox_follow_entrance_click", false) ? View.GONE : View.VISIBLE);
        followIcon.setOnClickListener(v -> {
            if (followRedPoint.getVisibility() == View.VISIBLE) {
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("sp_key_inbox_follow_entrance_click", true).apply();
                followRedPoint.setVisibility(View.GONE);
            }

            FollowRecommendListActivity.start(getContext(), null);
            Report.Builder builder = new Report.Builder();
            builder.actionName = "more_btn_click";
            builder.refer = "inbox_recommend";
            Analytics.reportOrQueue(builder.build());
        });
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The follow entrance is hidden on the chats page and shown on notifications. A chat
            // selection is reported every time it is selected.
            if (position == 1) {
                followContainer.setVisibility(View.GONE);
                Report.Builder builder = new Report.Builder();
                builder.actionName = "chat_selected";
                Analytics.reportOrQueue(builder.build());
            } else {
                followContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback touches followContainer, so it is removed along with the view.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    public final void updateTabBadge(int tabIndex, int count, boolean display) {
        // No-op before the view exists or for an index outside the tabs.
        if (null == tabLayout || tabIndex < 0 || tabIndex >= tabLayout.getTabCount()) {
            return;
        }
        TabLayout.Tab tabAt = tabLayout.getTabAt(tabIndex);
        if (null == tabAt) {
            return;
        }
        // A count of zero or less removes the badge.
        if (count > 0) {
            BadgeDrawable badgeDrawable = tabAt.getOrCreateBadge();
            badgeDrawable.setBackgroundColor(getResources().getColor(R.color.watermelon));
            if (display) {
                badgeDrawable.setNumber(count);
            }
        } else {
            tabAt.removeBadge();
        }
    }
}

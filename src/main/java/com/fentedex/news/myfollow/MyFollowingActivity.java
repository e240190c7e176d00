/*
 * Shows three tabs, Topics, Media and People, each a MyFollowingFragment for the same user id, in
 * a ViewPager linked to a TabLayout. The first tab is loaded once, after layout. Each later tab
 * change calls reset and then loadData on that tab's fragment, if the pager has added it.
 */
package com.fentedex.news.myfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.offline.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class MyFollowingActivity extends NewsBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<Fragment> fragments;
    public List<String> titles;
    public FragmentAdapter pagerAdapter;

    /**
     * Unlike MyFollowersActivity.start, this adds no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context act,String userId) {
        Intent intent = new Intent(act,MyFollowingActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_following_back) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("KEY_USER_ID");
        setContentView(R.layout.activity_my_following);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);
        fragments = new ArrayList<>();
        // The fragment order must match the titles below, because the adapter pairs them by index
        // and tab positions index this list.
        fragments.add(MyFollowingFragment.newInstance(userId,"Topics"));
        fragments.add(MyFollowingFragment.newInstance(userId,"Media"));
        fragments.add(MyFollowingFragment.newInstance(userId,"People"));

        titles = new ArrayList<>();
        titles.add(getString(R.string.topics));
        titles.add(getString(R.string.media));
        titles.add(getString(R.string.people));

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every tab's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        findViewById(R.id.my_following_back).setOnClickListener(this);

        // This is posted so the pager has attached the first fragment before loadData runs. The
        // first tab's selection happened before this activity was registered as a listener, so
        // onTabSelected does not load it.
        viewPager.post(() -> {
            Fragment topic = fragments.get(0);
            if(topic instanceof MyFollowingFragment){
                ((MyFollowingFragment)topic).loadData();
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(position);
        // Fragments the pager hasn't added yet are skipped. For added ones, reset is called before
        // loadData.
        if (fragment instanceof MyFollowingFragment && fragment.isAdded()) {
            ((MyFollowingFragment) fragment).reset();
            ((MyFollowingFragment) fragment).loadData();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does nothing, so only a tab change triggers a reload.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }



}

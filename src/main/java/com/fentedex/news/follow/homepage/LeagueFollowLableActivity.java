/*
 * League topic screen launched with a league id, built on AbstractFollowLabelActivity. It supplies
 * four pages (news, fixtures, standings, players) with matching titles, loads the label detail
 * through the presenter, and builds the share text from the loaded label.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config.UrlConfig;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.FixtureFragment;
import com.fentedex.news.football.fragment.LeaguePlayerFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.StandingsWrapperFragment;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class LeagueFollowLableActivity extends AbstractFollowLabelActivity {

    /**
     * Ignores an empty id. From a non-activity context it adds FLAG_ACTIVITY_NEW_TASK, which
     * Android requires to start an activity outside an existing task.
     */
    public static void start(Context context, String labelId) {
        if (TextUtils.isEmpty(labelId)) {
            return;
        }
        Intent intentLabel = new Intent(context, LeagueFollowLableActivity.class);
        intentLabel.putExtra("followId", labelId);
        if (!(context instanceof Activity)) {
            intentLabel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intentLabel);
    }

    @Override
    public boolean isDarkStyle() {
        return true;
    }

    @Override
    public boolean canFollowFromTop() {
        return false;
    }

    /**
     * Each fragment gets followId, under a different argument key per fragment; the order matches
     * getTabTitles.
     */
    @Override
    public List<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(followId, 6));
        Fragment fixtureFragment = new FixtureFragment();
        Bundle fixtureArgs = new Bundle();
        fixtureArgs.putInt("type", 1);
        fixtureArgs.putString("FOLLOW_ID", followId);
        fixtureFragment.setArguments(fixtureArgs);
        fragments.add(fixtureFragment);
        fragments.add(StandingsWrapperFragment.newInstance(followId, "1"));
        Fragment playerFragment = new LeaguePlayerFragment();
        Bundle playerArgs = new Bundle();
        playerArgs.putString("followLabelData", followId);
        playerFragment.setArguments(playerArgs);
        fragments.add(playerFragment);
        return fragments;
    }

    @Override
    public String getShareText() {

        FollowLabelData labelData = mPresenter.labelData;
        StringBuilder builder = new StringBuilder();
        if (labelData != null) {
            builder.append(getString(R.string.follow_label_share_default, labelData.name));
        }
        builder.append("\n");
        builder.append(UrlConfig.baseUrl);
        if (labelData != null) {
            String i = String.format("morebuzz://%s?id=%s", "football_league", followId);
            builder.append(NewsUtils.topicShareUrl(labelData, i));
        }
        return builder.toString();
    }

    @Override
    public List<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.news));
        titles.add(getString(R.string.fixture));
        titles.add(getString(R.string.standings));
        titles.add(getString(R.string.players));
        return titles;
    }

    @Override
    public void removeFollowLabel(FollowLabelData data) {
        showPostTip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which binds backgroundImage.
        backgroundImage.setImageResource(R.drawable.bg_league_follow);
    }

    @Override
    public void loadData() {
        mPresenter.loadLabelDetail(followId);
    }

    @Override
    public void onViewPagerReady(RtlViewPager viewPager) {
        // Position 1 is the second entry, which in getFragments and getTabTitles is the fixture
        // page.
        viewPager.setCurrentItem(1);
    }
}

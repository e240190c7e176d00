/*
 * Team page on top of the league page base. start opens it with the team id in "followId", and
 * getFragments and getTabTitles supply the three tabs in matching order. getShareText builds the
 * shared text from the presenter's loaded label. The two empty overrides at the end switch off
 * base behaviour for this page.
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
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.TeamPlayerFragment;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Football team page (follow labels of bizType 2) with three tabs: news, fixtures and players; styled and loaded as
 * the league page, but it opens on its first tab and an unfollow leaves no post tip.
 */
public class TeamHomepageActivity extends LeagueFollowLableActivity {

    public static void start(Context context, String teamId) {
        // An empty id starts nothing; a non-activity context needs a new task.
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        Intent intent = new Intent(context, TeamHomepageActivity.class);
        intent.putExtra("followId", teamId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public List<Fragment> getFragments() {
        // The order must match getTabTitles: news, fixtures (type 2 = team), players.
        List<Fragment> fragments = new ArrayList<>();
        // The news tab is a NewsListFragment of list type 6, keyed by the team id.
        fragments.add(NewsListFragment.newInstance(followId, 6));
        Fragment fixtureFragment = new FixtureFragment();
        Bundle fixtureArgs = new Bundle();
        fixtureArgs.putInt("type", 2);
        fixtureArgs.putString("FOLLOW_ID", followId);
        fixtureFragment.setArguments(fixtureArgs);
        fragments.add(fixtureFragment);
        Fragment playerFragment = new TeamPlayerFragment();
        Bundle playerArgs = new Bundle();
        playerArgs.putString("followLabelData", followId);
        playerFragment.setArguments(playerArgs);
        fragments.add(playerFragment);
        return fragments;
    }

    @Override
    public List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.news));
        titles.add(getString(R.string.fixture));
        titles.add(getString(R.string.players));
        return titles;
    }

    @Override
    public String getShareText() {
        // Until the label has loaded, labelData is null and the text is only a newline followed by
        // the base URL. Once loaded, it is the default share sentence with the team name, a
        // newline, the base URL and the team's share path.
        FollowLabelData labelData = mPresenter.labelData;
        StringBuilder builder = new StringBuilder();
        if (labelData != null) {
            builder.append(getString(R.string.follow_label_share_default, labelData.name));
        }
        builder.append("\n");
        builder.append(UrlConfig.baseUrl);
        if (labelData != null) {
            builder.append(NewsUtils.topicShareUrl(labelData, String.format("morebuzz://%s?id=%s", "football_team", followId)));
        }
        return builder.toString();
    }

    /**
     * Overrides the base with an empty body, so nothing runs in this class on unfollow.
     */
    @Override
    public void removeFollowLabel(FollowLabelData data) {
    }

    /**
     * Left empty, so no tab is selected here when the pager becomes ready.
     */
    @Override
    public void onViewPagerReady(RtlViewPager viewPager) {
    }
}

/*
 * Match screen built from the Match parcelled into the "match" extra. onCreate binds the header
 * views, attaches itself as the presenter's view, fills the header through addMatch, and wires
 * both vote buttons to the presenter. It then sets up a pager with three tabs whose fragments and
 * titles come from two methods in the same order. The presenter calls back into the MatchListView
 * methods; only the header, vote and toast methods change anything here. onDestroy detaches and
 * disposes the presenter.
 */
package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.base.common.toast.ToastUtils;
import app.football.view.MatchListView;
import app.telephony.signal.StringUtils;

import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.H2HFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.TimelineFragment;
import com.fentedex.news.football.presenter.MatchDetailsPresenter;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One match's screen: a header with the match and the home/away vote (MatchDetailsPresenter, whose
 * observers hand the support counts to setPagingState), over the tabs of its parts: timeline with
 * statistics, head-to-head and the news of its two teams.
 */
public class MatchDetailsActivity extends AppCompatActivity implements MatchListView {

    /**
     * Set once in onCreate from the intent. The vote labels and tab fragments read it later, so it
     * must be non-null past that point.
     */
    public Match match;
    public final MatchDetailsPresenter presenter = new MatchDetailsPresenter();
    public TextView leagueText, homeText, scoreText, awayText, timeText, statusText, voteText, voteHome, voteAway;

    public static void start(Context context, Match match) {
        Intent intent = new Intent(context, MatchDetailsActivity.class);
        intent.putExtra("match", match);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        match = getIntent().getParcelableExtra("match");
        // Without a match there is nothing to show. The activity finishes before any view or
        // presenter setup, so the later steps can rely on a non-null match.
        if (match == null) {
            finish();
            return;
        }
        setTitle(match.getHomeName() + " vs " + match.getAwayName());
        setContentView(R.layout.activity_match_details);
        leagueText = findViewById(R.id.tv_league);
        homeText = findViewById(R.id.tv_home);
        scoreText = findViewById(R.id.tv_score);
        awayText = findViewById(R.id.tv_away);
        timeText = findViewById(R.id.tv_time);
        statusText = findViewById(R.id.tv_status);
        voteText = findViewById(R.id.vote_text);
        voteHome = findViewById(R.id.vote_home);
        voteAway = findViewById(R.id.vote_away);
        // Attached with no model, before addMatch and the click listeners, so the view is in place
        // before the presenter is first used.
        presenter.attachModelView(null, this);
        addMatch(match);
        voteHome.setOnClickListener(v -> presenter.voteHome(match.getMatchId()));
        voteAway.setOnClickListener(v -> presenter.voteAway(match.getMatchId()));

        RtlViewPager pager = findViewById(R.id.vp_content);
        List<Fragment> fragments = getFragments();
        pager.setAdapter(new LeagueAdapter(getSupportFragmentManager(), fragments, getTabTitles()));
        // A limit equal to the tab count keeps all three fragments alive, so switching tabs does
        // not recreate them.
        pager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(pager);
    }

    public List<Fragment> getFragments() {
        // The order must match getTabTitles: timeline (with statistics), head-to-head, news.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TimelineFragment.newInstance(match.getMatchId()));
        fragments.add(H2HFragment.newInstance(match.getMatchId()));
        Fragment news = new NewsListFragment();
        Bundle newsArgs = new Bundle();
        // The news tab is configured through arguments rather than newInstance: list type 0 with
        // the match id and both teams' follow ids.
        newsArgs.putInt("NEWS_LIST_TYPE", 0);
        newsArgs.putString("follow_id", match.getMatchId());
        newsArgs.putString("HOMEFOLLOW_ID", match.getHomeFollowId());
        newsArgs.putString("AWAYFOLLOW_ID", match.getAwayFollowId());
        news.setArguments(newsArgs);
        fragments.add(news);
        return fragments;
    }

    public List<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.match_timeline));
        titles.add(getString(R.string.match_h2h));
        titles.add(getString(R.string.news));
        return titles;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDettach();
        presenter.dispose();
    }

    /** Shows the match in the header. */
    @Override
    public void addMatch(Match match) {
        showGroupName(match.getCompetitionName());
        showTeamNames(match.getHomeName(), match.getAwayName());
        showScore(match.getHomeScore(), match.getAwayScore());
        // Status stays empty for any status other than the four handled. "Playing" shows the
        // playing time instead of a fixed word.
        String status = "";
        if ("Played".equals(match.getMatchStatus())) {
            status = StringUtils.formatStatus(getString(R.string.end));
        } else if ("Playing".equals(match.getMatchStatus())) {
            status = StringUtils.formatPlayingTime(match.getPlayingShowTime());
        } else if ("Uncertain".equals(match.getMatchStatus())) {
            status = StringUtils.formatStatus(getString(R.string.uncertain));
        } else if ("Postponed".equals(match.getMatchStatus())) {
            status = StringUtils.formatStatus(getString(R.string.postponed));
        }
        // The start time is a numeric string parsed into a long for formatDateTime; a null start
        // time shows an empty time.
        showMatchTime(match.getStartTime() == null ? "" : StringUtils.formatDateTime(Long.parseLong(match.getStartTime()), false), status);
        // Every call resets the vote line to the tap prompt, so the header shows it before any
        // vote result arrives.
        showStatusText(getText(R.string.tap_vote));
    }

    @Override
    public void showScore(String homeScore, String awayScore) {
        // Either score missing shows a single dash; for example, "2" and "1" show "2 - 1".
        scoreText.setText(homeScore == null || awayScore == null ? "-" : homeScore + " - " + awayScore);
    }

    @Override
    public void showTeamNames(String homeTeam, String awayTeam) {
        homeText.setText(homeTeam);
        awayText.setText(awayTeam);
        // The vote buttons start with the bare team names; setPagingState later adds the counts.
        voteHome.setText(homeTeam);
        voteAway.setText(awayTeam);
    }

    @Override
    public void showMatchTime(String time, String status) {
        timeText.setText(time);
        statusText.setText(status);
    }

    @Override
    public void showGroupName(String groupName) {
        leagueText.setText(groupName);
    }

    @Override
    public void showStatusText(CharSequence text) {
        voteText.setText(text);
    }

    /** A vote counted: the side voted for (home or away) is marked, each side shows its support count. */
    @Override
    public void setPagingState(boolean homeVoted, boolean awayVoted, int homeCount, int awayCount) {
        // For example, home team Lions with 120 votes shows "Lions  120", with two spaces between
        // name and count.
        voteHome.setText(match.getHomeName() + "  " + homeCount);
        voteAway.setText(match.getAwayName() + "  " + awayCount);
        // The voted side gets the green background and the other gets the tab background; both
        // flags false resets both buttons.
        voteHome.setBackgroundResource(homeVoted ? R.drawable.green_btn_bg : R.drawable.headline_tab_bg);
        voteAway.setBackgroundResource(awayVoted ? R.drawable.green_btn_bg : R.drawable.headline_tab_bg);
    }

    /** The match comes with the screen and each tab has its own states: the header has nothing to refresh or to show empty. */
    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void hideEmptyState() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showToast(String message) {
        // Messages from the presenter show as short toasts.
        ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

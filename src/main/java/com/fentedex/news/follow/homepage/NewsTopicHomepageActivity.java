/*
 * Topic page built on BaseTopicActivity. The start methods put the topic id in the "followId"
 * extra, and onCreate reports the page open. The hooks supply the two news list tabs with their
 * titles, allow following and recommending, load the label detail through the presenter, and build
 * the share link. getShareUrl reads the presenter's labelData, so its result depends on whether
 * the label detail has loaded yet.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.config.UrlConfig;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic (hashtag) page: a Hot and a Latest news list of the topic, follow and recommend allowed.
 */
public class NewsTopicHomepageActivity extends BaseTopicActivity {

    public static void start(Context context, String topicId) {
        // With no refer, the "REFER_1" extra holds null and the open report's refer is null.
        start(context, topicId, null);
    }

    /**
     * An empty id starts nothing. refer is reported with the page's open event.
     */
    public static void start(Context context, String topicId, String refer) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        Intent intent = new Intent(context, NewsTopicHomepageActivity.class);
        // An application or service context has no task to join, so the page starts in a new task;
        // an activity context starts it in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", topicId);
        intent.putExtra("REFER_1", refer);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class setup comes before the report; the refer is
        // read back from the same "REFER_1" extra that start writes.
        Report.Builder builder = new Report.Builder();
        builder.itemId = followId;
        builder.action = "open_topic_page";
        builder.refer = getIntent().getStringExtra("REFER_1");
        builder.sourceType = "2";
        Analytics.reportOrQueue(builder.build());
    }

    @Override
    public List<Fragment> createFragments() {
        // The order must match createTitles: hot (list type 3), then latest (4).
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(followId, 3));
        fragments.add(NewsListFragment.newInstance(followId, 4));
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.hot));
        titles.add(getString(R.string.latest));
        return titles;
    }

    @Override
    public boolean isFollowAllowed() {
        return true;
    }

    @Override
    public boolean isRecommendAllowed() {
        return true;
    }

    @Override
    public void loadData() {
        mPresenter.loadLabelDetail(followId);
    }

    @Override
    public String getShareUrl() {
        String source = String.format("morebuzz://%s?id=%s", "topic_home_page", followId);
        FollowLabelData data = mPresenter.labelData;
        // The topic link needs the loaded label; until then the general share link is used.
        return data != null ? UrlConfig.baseUrl + NewsUtils.topicShareUrl(data, source) : NewsUtils.getShareUrl(source);
    }
}

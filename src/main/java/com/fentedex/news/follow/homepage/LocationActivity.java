/*
 * Location topic screen: one untitled news list page under the BaseTopicActivity header, which
 * hides the follower count and the follow and recommend buttons once the pager is ready. Details
 * come from the location API and reach the presenter through LocationObserver. Opening the page is
 * reported with the caller's REFER_1 extra, and a mask over the header darkens as the app bar
 * collapses.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.network.ServiceFactory;
import app.rx.ImageUtils;
import app.rx.RxSchedulers;
import app.follow.recommend.LocationObserver;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationActivity extends BaseTopicActivity {

    public static void start(Context context, String locationId) {

        if (TextUtils.isEmpty(locationId))
            return;

        Intent intent = new Intent(context, LocationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", locationId);
        context.startActivity(intent);
    }

    /**
     * Replaces the base offset with a fixed 120dp before each height update, e.g. 360px at density
     * 3; the first app-bar height set in onCreate still uses the constructor's value.
     */
    @Override
    public void updateAppBarHeight() {
        toolbarOffset = NewsUtils.dipToPx(this, 120.0F);
        super.updateAppBarHeight();
    }

    @Override
    public List<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Single page; with no titles the base class hides the tab strip.
        fragments.add(NewsListFragment.newInstance(followId, 11));
        return fragments;
    }

    @Override
    public String getShareUrl() {
        String s = String.format("morebuzz://%s?id=%s", "location_home_page", followId);
        return NewsUtils.getShareUrl(s);
    }

    @Override
    public List<String> createTitles() {
        return Collections.emptyList();
    }

    @Override
    public boolean isFollowAllowed() {
        return true;
    }

    @Override
    public boolean isRecommendAllowed() {
        return false;
    }

    @Override
    public void loadData() {
        // Fetched on the IO scheduler and delivered on the main thread to LocationObserver, which
        // receives the presenter.
        LeaguePresenter presenter = mPresenter;
        ServiceFactory.create(ApiService.class).getLocationDetails(followId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new LocationObserver(presenter));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundImage.setImageResource(R.drawable.bg_location);
        // The arrow view is optional in the layout; when present it is hidden but keeps its space.
        View arrow = findViewById(R.id.arrow);
        if (arrow != null) {
            arrow.setVisibility(View.INVISIBLE);
        }

        // REFER_1 may be absent, in which case refer is null.
        String refer1 = getIntent().getStringExtra("REFER_1");
        Report.Builder builder = new Report.Builder();
        builder.itemId = followId;
        builder.action = "open_location_page";
        builder.refer = refer1;
        builder.sourceType = "2";
        Analytics.reportOrQueue(builder.build());


        // the mask darkens from half to full opacity as the app bar collapses
        int maskColor = 0x000000 | 0x1b1e25;
        int maskAlpha = 128;
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // i is 0 when expanded and -totalScrollRange when collapsed, so progress runs from 0
            // to 1 and alpha from 128 to 255; halfway gives 128 + 63 = 191. A zero scroll range
            // makes progress NaN, which the int cast turns into 0, so alpha stays 128.
            float progress = (float) -i / appBarLayout.getTotalScrollRange();
            int alpha = maskAlpha + (int) ((255 - maskAlpha) * progress);
            // The alpha goes into the top byte over the fixed RGB, e.g. 191 gives 0xBF1B1E25.
            int targetColor = maskColor | (alpha & 0xff) << 24;
            maskView.setBackgroundColor(targetColor);
        });
    }

    @Override
    public void onPagerReady(RtlViewPager pager) {
        // Adds a location icon with 8dp padding before both title views, then hides the
        // follow-related controls through refreshList.
        nameText.setCompoundDrawablePadding(NewsUtils.intDpToPx(this, 8));
        nameText2.setCompoundDrawablePadding(NewsUtils.intDpToPx(this, 8));
        nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_location_name, 0, 0, 0);
        nameText2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_location_name, 0, 0, 0);
        refreshList();
    }

    @Override
    public void removeFollowLabel(FollowLabelData data) {
    }

    @Override
    public void showWarning(String banner) {
        // Same as the base version but with the topic home page image as placeholder.
        ImageUtils.loadWithPlaceholder(this, banner, backgroundImage, R.drawable.bg_topic_homepage, R.drawable.bg_topic_homepage);
    }
}

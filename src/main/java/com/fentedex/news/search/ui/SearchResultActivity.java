/*
 * Shows search results for one query across six swipeable pages, each a fragment built in onCreate
 * and hosted by ViewPager2 through ResultPagerAdapter. The fragment list, the tab titles and
 * tabKeys share one fixed page order, so a change to one must be made in all three.
 * TabLayoutMediator links the tabs to the pager. Selecting a tab reports the matching key to
 * analytics, and onPositionSelected lets a result fragment move the pager. SearchLauncher starts
 * the activity with the query as an extra, and findCachedView memoizes view lookups by id.
 */
package com.fentedex.news.search.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.Analytics;
import app.ViewIds;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.fragment.SearchPeopleFragment;
import com.fentedex.news.search.fragment.SearchResultFragment;
import com.fentedex.news.search.fragment.SearchTopicsFragment;
import com.fentedex.news.search.fragment.SearchTribeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Shows the results of a search query in six tabs.
 */
public final class SearchResultActivity extends BaseAccountAuthenticatorActivity implements TabLayout.OnTabSelectedListener, SearchResultFragment.Callback2 {

    /**
     * Query from the launching intent's searchText extra, set to an empty string when absent so
     * the header and every fragment get a non-null value.
     */
    public String queryText;
    /**
     * Analytics keys in page order; onTabSelected sends the key at the selected tab's position, so
     * this list must stay aligned with the fragments and titles built in onCreate.
     */
    public final ArrayList<String> tabKeys = CollectionsKt.arrayListOf("search_all", "search_post", "search_people", "search_news", "search_topics", "search_tribes");

    /**
     * Jumps straight to the page with no scroll animation; what happens for a position outside the
     * six pages is left to ViewPager2.
     */
    @Override
    public void onPositionSelected(int position) {
        ((ViewPager2) findCachedView(ViewIds.viewPager)).setCurrentItem(position, false);
    }

    /**
     * Serves prebuilt fragments as pages: createFragment returns the instance already at that
     * index instead of making a new one, and the list size is the page count.
     */
    public static final class ResultPagerAdapter extends FragmentStateAdapter {

        public List<? extends Fragment> fragments;

        public ResultPagerAdapter(FragmentActivity fragmentActivity, List<? extends Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * Click listener of the search text, the back button and the clear button, chosen by its kind.
     */
    public final class ResultClickListener implements View.OnClickListener {

        /**
         * 0 opens the search screen; 1 and 2 both finish this activity after its transition.
         */
        public final int kind;

        public ResultClickListener(int kind) {
            this.kind = kind;
        }

        @Override
        public final void onClick(View v) {
            switch (kind) {
                case 0:
                    onSearchCall();
                    break;

                case 1:
                    onGoBackCall();
                    break;

                case 2:
                    onClearTextCall();
                    break;

                default:
                    // onCreate only passes 0, 1 or 2; any other kind reaches throw null, which in
                    // Java raises a NullPointerException.
                    throw null;
            }
        }

        /**
         * For the back button.
         */
        private void onGoBackCall() {
            ActivityCompat.finishAfterTransition(SearchResultActivity.this);
        }

        /**
         * For the clear text button.
         */
        private void onClearTextCall() {
            ActivityCompat.finishAfterTransition(SearchResultActivity.this);
        }

        /**
         * For the search text.
         */
        private void onSearchCall() {
            SearchActivity.Companion.start(SearchResultActivity.this, queryText, null, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and transitions are set before super.onCreate and setContentView
        // because a window feature can only be requested before content is added; below Lollipop
        // no transition is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(12);
            Window gw = getWindow();
            // Return transition: a 100 ms fade, played when the activity closes through
            // finishAfterTransition.
            Fade trans = new Fade(2);
            long dur = 100L;
            trans.setDuration(dur);
            gw.setReturnTransition(trans);

            Window rw = getWindow();
            // Enter transition: a 200 ms fade on a fast-out-slow-in curve that leaves out the
            // status and navigation bar backgrounds, so the system bars do not fade with the
            // content.
            trans = new Fade(1);
            dur = 200L;
            trans.setDuration(dur);
            trans.excludeTarget(android.R.id.statusBarBackground, true);
            trans.excludeTarget(android.R.id.navigationBarBackground, true);
            trans.setInterpolator(new FastOutSlowInInterpolator());
            rw.setEnterTransition(trans);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        queryText = getIntent().getStringExtra("searchText");
        if (queryText == null) {
            queryText = "";
        }

        TextView searchTextView = (TextView) findCachedView(ViewIds.tv_search);
        searchTextView.setText(queryText);

        TextView tv = (TextView) findCachedView(ViewIds.tv_search);
        tv.setOnClickListener(new ResultClickListener(0));

        AppCompatImageView backIcon = (AppCompatImageView) findCachedView(ViewIds.btn_back);
        backIcon.setOnClickListener(new ResultClickListener(1));

        ImageView clearText = (ImageView) findCachedView(ViewIds.clear_text);
        clearText.setOnClickListener(new ResultClickListener(2));

        // Pages in display order are all, posts, people, news, topics and tribes, matching tabList
        // and tabKeys by index. The second argument of newInstance picks the variant, 2, 0 and 1
        // for pages 0, 1 and 3; the other three fragments get the query as their QUERY_STRING
        // argument.
        ArrayList<Fragment> listFragment = new ArrayList<>();

        String queryString = queryText;

        listFragment.add(SearchResultFragment.newInstance(queryString, 2));
        listFragment.add(SearchResultFragment.newInstance(queryString, 0));

        Fragment searchPeopleFragmentCopy = new SearchPeopleFragment();
        Bundle args = new Bundle();
        args.putString("QUERY_STRING", queryString);
        searchPeopleFragmentCopy.setArguments(args);

        listFragment.add(searchPeopleFragmentCopy);

        listFragment.add(SearchResultFragment.newInstance(queryString, 1));

        SearchTopicsFragment topicsFragment = new SearchTopicsFragment();
        Bundle args1 = new Bundle();
        args1.putString("QUERY_STRING", queryString);
        topicsFragment.setArguments(args1);

        listFragment.add(topicsFragment);

        SearchTribeFragment searchTribeFragment = new SearchTribeFragment();
        Bundle args2 = new Bundle();
        args2.putString("QUERY_STRING", queryString);
        searchTribeFragment.setArguments(args2);

        listFragment.add(searchTribeFragment);

        ResultPagerAdapter adapter = new ResultPagerAdapter(this, listFragment);

        ViewPager2 pager = (ViewPager2) findCachedView(ViewIds.viewPager);
        // A limit of 10 exceeds the six pages, so once created every page is kept while the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(10);

        ViewPager2 pager1 = (ViewPager2) findCachedView(ViewIds.viewPager);
        pager1.setAdapter(adapter);

        ArrayList<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.search_all));
        tabList.add(getString(R.string.search_posts));
        tabList.add(getString(R.string.search_people));
        tabList.add(getString(R.string.search_news));
        tabList.add(getString(R.string.search_topics));
        tabList.add(getString(R.string.search_tribes));

        ((TabLayout) findCachedView(ViewIds.tab)).addOnTabSelectedListener(this);

        // Titles are taken from tabList by position, so it needs six entries in page order.
        // Links the tabs and the pager in both directions; the pager must have its adapter already.
        new TabLayoutMediator((TabLayout) findCachedView(ViewIds.tab), (ViewPager2) findCachedView(ViewIds.viewPager),
                (tab, position) -> tab.setText(tabList.get(position))).attach();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null tab counts as position 0 and reports search_all. Position 3 reports search_news,
        // and a position past the last index of tabKeys leaves refer null instead of throwing.
        int position = 0;
        if (tab != null) {
            position = tab.getPosition();
        }

        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        String str = null;
        int index = position;
        List keys = this.tabKeys;
        if (index >= 0 && index <= CollectionsKt.getLastIndex(keys)) {
            str = (String) keys.get(index);
        }
        builder.refer = str;
        Analytics.reportOrQueue(builder.build());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public static final class SearchLauncher {
        /**
         * Does nothing for a null or empty query. From an Activity on API 21 or later it starts
         * with a scene transition bundle. From any other context it adds FLAG_ACTIVITY_NEW_TASK,
         * which Android requires when starting an activity outside an Activity.
         */
        public static final void launch(Context context, String searchText) {
            if (searchText == null || searchText.length() == 0) {
                return;
            }
            Intent intent = new Intent(context, SearchResultActivity.class).putExtra("searchText", searchText);
            int i = Build.VERSION.SDK_INT;
            if (i >= 21 && context instanceof Activity) {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    public HashMap viewCache;

    /**
     * Returns the cached view for an id, or finds it once with findViewById and stores it; a
     * missing view is stored as null, so it is looked up again on every call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);

        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}

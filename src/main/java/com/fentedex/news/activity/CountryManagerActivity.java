/*
 * Shows a country picker in a card whose height is 70% of the screen, listing CountryManager's
 * countries sorted by compareSelected. Clicks on the close button or the root layout go through
 * onBackPressed, which backPressBlocked can suppress. Each creation clears the
 * "common_show_select_window" preference. When started with show_close, it shows the close button
 * and reports the stored country to Analytics.
 */
package com.fentedex.news.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.country.CountryInfo;
import app.country.CountryManager;
import app.rx.SharedPrefsHelper;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.ManagerCountryAdapter;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.guide.RecyclerItemDecoration;
import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.List;

public class CountryManagerActivity extends NewsBaseActivity implements View.OnClickListener {
    public RecyclerView countryList;
    /**
     * While true, onBackPressed returns early, which also stops the close and root clicks because
     * onClick routes through it.
     */
    public boolean backPressBlocked;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit runs with no animation.
        overridePendingTransition(0, 0);

    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_manager);
        // Any exception from forcing portrait is ignored, so the screen still opens.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        countryList = findViewById(R.id.country_list);
        CardView cv = findViewById(R.id.cv_cardview);
        ViewGroup.LayoutParams layoutParams = cv.getLayoutParams();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 2000-pixel-tall screen gives a 1400-pixel card.
        int boardHeight = (int) (screenHeight * 0.7f);
        layoutParams.height = boardHeight;
        cv.setLayoutParams(layoutParams);
        View rootView = findViewById(R.id.constraintLayout);
        rootView.setOnClickListener(this);
        ManagerCountryAdapter adapter = new ManagerCountryAdapter(this);
        // Item spacing values of 8 dp, converted to pixels for this device.
        countryList.addItemDecoration(new RecyclerItemDecoration(NewsUtils.intDpToPx(this, 8), NewsUtils.intDpToPx(this, 8), 0));
        countryList.setAdapter(adapter);

        // Prefers the countries for "gh" and falls back to the full list only when that is empty.
        // Both branches sort with compareSelected before notifying.
        List<CountryInfo> countries = CountryManager.getCountriesFor("gh");
        if (countries.size() >= 1) {
            adapter.countries.clear();
            adapter.countries.addAll(countries);
            Collections.sort(adapter.countries, ManagerCountryAdapter::compareSelected);
            adapter.notifyDataSetChanged();
        } else {
            countries = CountryManager.getCountries();
            adapter.countries.clear();
            adapter.countries.addAll(countries);
            Collections.sort(adapter.countries, ManagerCountryAdapter::compareSelected);
            adapter.notifyDataSetChanged();
        }

        View close = findViewById(R.id.close);
        // Defaults to false, so the close button is hidden unless the caller asks for it.
        boolean showClose = getIntent().getBooleanExtra("show_close", false);
        if (showClose) {
            close.setVisibility(View.VISIBLE);
            Report.Builder builder = new Report.Builder();
            builder.action = "action_main_select_lan";
            builder.actionParam = CountryManager.getStoredCountry();
            Analytics.reportOrQueue(builder.build());
        } else {
            close.setVisibility(View.GONE);
        }
        // Written on every creation, whether or not show_close was passed.
        SharedPrefsHelper.getNewsPrefs().edit().putBoolean("common_show_select_window", false).apply();
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button, the root layout and img_back all end in onBackPressed, so each
        // respects backPressBlocked.
        switch (v.getId()) {
            case R.id.close:
            case R.id.constraintLayout:
                onBackPressed();
                break;
            case R.id.img_back:
                onBackPressed();
        }
    }
}

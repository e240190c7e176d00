/*
 * Shows the football tab list under the shared back-and-title layout and, on the first visit only,
 * also launches team selection. The fragment is marked visible right after the commit so it loads
 * as if shown in a pager. The first-visit flag is then written false so later visits skip team
 * selection.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.rx.SharedPrefsHelper;
import app.ads.AppConfig;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.FootballTabFragment;
import com.transsnet.news.more.gh.R;

public class FootballActivity extends NewsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);

        AppCompatImageView backView = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.football);
        backView.setOnClickListener(v -> onBackPressed());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ArticleListFragment f = new FootballTabFragment();
        ft.replace(R.id.view_content, f);
        ft.commitAllowingStateLoss();
        f.setUserVisibleHint(true);
        if (AppConfig.isFirstClickFootball()) {
            boolean firstClick = false;
            SelectTeamActivity.start(this);
            // The key "firstClickFootball" has to match the one AppConfig.isFirstClickFootball
            // reads for the team prompt to stop after one visit. apply writes it asynchronously.
            SharedPrefsHelper.getNewsPrefs().edit().putBoolean("firstClickFootball", firstClick).apply();
        }
    }
}

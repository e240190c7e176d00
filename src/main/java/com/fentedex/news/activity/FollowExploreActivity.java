/*
 * Hosts a FollowRecommendFragment, created with the argument "Explore", inside fl_content, with a
 * back button handled by FollowExploreClickListener. Every call to finish reports RESULT_OK with
 * an empty intent to the caller.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import app.ui.listener.FollowExploreClickListener;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.transsnet.news.more.gh.R;

public class FollowExploreActivity extends BaseAccountAuthenticatorActivity {

    public AppCompatImageView backButton;

    /**
     * No new-task flag is added, so the given context is expected to be an Activity.
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, FollowExploreActivity.class));
    }

    @Override
    public void finish() {
        // The result is set before super.finish() so that it is delivered to the caller.
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_explore);
        backButton = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        FrameLayout fl = findViewById(R.id.fl_content);
        FollowRecommendFragment followRecommendFragment = FollowRecommendFragment.newInstance("Explore");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace swaps out whatever fragment the container holds rather than stacking a new one,
        // and commitAllowingStateLoss does not throw if the state has already been saved.
        fragmentManager.beginTransaction().replace(R.id.fl_content, followRecommendFragment).commitAllowingStateLoss();
        backButton.setOnClickListener(new FollowExploreClickListener(this));
    }
}

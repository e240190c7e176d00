package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.football.fragment.MatchFragment;

/**
 * Full-screen list of matches: the "Matches" tab list (MatchFragment) with its paging.
 */
public class MatchListActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MatchListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MatchFragment.newInstance("Matches"))
                    .commit();
        }
    }
}

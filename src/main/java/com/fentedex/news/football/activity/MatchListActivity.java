package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.transsnet.news.more.gh.R;

/**
 * Full-screen list of matches: the "Matches" tab list (MatchFragment) with its paging, and its
 * competition filter (MatchFilterFragment), which takes the list's place until back is pressed.
 */
public class MatchListActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MatchListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        findViewById(R.id.tv_filter).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MatchFilterFragment())
                .addToBackStack(null)
                .commit());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, MatchFragment.newInstance("Matches"))
                    .commit();
        }
    }
}

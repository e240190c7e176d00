package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.TimelineFragment;

/**
 * One match's detail screen, titled "home vs away", showing the match timeline and statistics
 * (TimelineFragment for the match's id).
 */
public class MatchDetailsActivity extends AppCompatActivity {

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
        Match match = getIntent().getParcelableExtra("match");
        if (match == null) {
            finish();
            return;
        }
        setTitle(match.getHomeName() + " vs " + match.getAwayName());
        if (savedInstanceState == null) {
            TimelineFragment fragment = new TimelineFragment();
            Bundle args = new Bundle();
            args.putString("matchId", match.getMatchId());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}

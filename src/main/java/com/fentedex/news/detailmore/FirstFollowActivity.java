package com.fentedex.news.detailmore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.transsnet.news.more.gh.R;

/**
 * Shown once, after the user's first topic follow: tells that the followed topics' news now comes
 * in the feed. The button closes it.
 */
public class FirstFollowActivity extends AppCompatActivity {

    /** Started from the application context, so it runs in a new task. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FirstFollowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_follow);
        findViewById(R.id.btn_first_follow_ok).setOnClickListener(v -> finish());
    }
}

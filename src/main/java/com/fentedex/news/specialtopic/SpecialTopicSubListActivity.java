/*
 * Shows the articles of one subtitle of a special topic. start puts the topic id, subtitle id and
 * subtitle name into the intent. onCreate titles the page with the name and adds a
 * SpecialTopicListFragment for the topic, with the subtitle id as its category and no article.
 */
package com.fentedex.news.specialtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.transsnet.news.more.gh.R;

/**
 * The articles of one subtitle (category) of a special topic, titled with the subtitle's name.
 */
public class SpecialTopicSubListActivity extends AppCompatActivity {

    /**
     * No new-task flag is added, so the context must be an activity.
     */
    public static void start(Context context, String specialTopicId, String subtitleId, String subtitleName) {
        Intent intent = new Intent(context, SpecialTopicSubListActivity.class);
        intent.putExtra("special_topic_id", specialTopicId);
        intent.putExtra("subtitle_id", subtitleId);
        intent.putExtra("subtitle_name", subtitleName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the special topic layout, so the back button, title and container ids are the
        // ones SpecialTopicActivity uses.
        setContentView(R.layout.activity_special_topic);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("subtitle_name"));
        // Added only on first creation; after recreation the restored fragment is kept instead of
        // a second one being added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.special_topic_container, SpecialTopicListFragment.newInstance(
                            getIntent().getStringExtra("special_topic_id"), null,
                            getIntent().getStringExtra("subtitle_id"), "SpecialTopicFragmentLATEST"))
                    .commit();
        }
    }
}

/*
 * Hosts a SpecialTopicListFragment showing a topic's latest articles under a back button. start
 * and open both put the topic id and refer into the intent; start adds the whole article and open
 * adds only the article's id. onCreate passes the topic id and the article extra on to the
 * fragment, with no category.
 */
package com.fentedex.news.specialtopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.data.ListArticle;
import com.transsnet.news.more.gh.R;

/**
 * A special topic's page: the latest articles of the topic. Opened with the topic id, the article
 * the user came from (or its id) and the refer of the opening screen.
 */
public class SpecialTopicActivity extends AppCompatActivity {

    public static void start(Context context, String id, ListArticle article, String refer) {
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra("special_topic_id", id);
        intent.putExtra("article", article);
        intent.putExtra("refer", refer);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. open adds
        // no flag, so it relies on being given an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String id, String articleId, String refer) {
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra("special_topic_id", id);
        intent.putExtra("article_id", articleId);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // fragment already added, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.special_topic_container, SpecialTopicListFragment.newInstance(
                            getIntent().getStringExtra("special_topic_id"), getIntent().getParcelableExtra("article"),
                            null, "SpecialTopicFragmentLATEST"))
                    .commit();
        }
    }
}

/*
 * Shows a topic's name, prefixed with "#", and its full description. Both come from the
 * FollowLabelData that start parcels into the "label" extra, and the back icon closes the screen.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.common.data.FollowLabelData;
import com.transsnet.news.more.gh.R;

/**
 * The whole description of a topic, opened from the topic page's header when the topic has no
 * description link.
 */
public class TopicDescriptionActivity extends AppCompatActivity {

    public static final String KEY_LABEL = "label";

    public static void start(Context context, FollowLabelData label) {
        // A null label starts nothing, so this method never opens the screen without data.
        if (label == null) {
            return;
        }
        Intent intent = new Intent(context, TopicDescriptionActivity.class);
        intent.putExtra(KEY_LABEL, label);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_description);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        FollowLabelData label = getIntent().getParcelableExtra(KEY_LABEL);
        // If the extra is missing, the screen still shows the layout's default texts and a working
        // back button.
        if (label != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(String.format("#%s", label.name));
            ((TextView) findViewById(R.id.tv_detail)).setText(label.desc);
        }
    }
}

package com.fentedex.news.detailmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.tribe.data.TribeInfo;

/**
 * Hosts the "more" menu of one piece of content (MoreDialogFragment) over the screen that opened
 * it. The menu finishes this activity when it closes.
 */
public class ReportActivity extends AppCompatActivity {

    public static void start(Activity activity, ICircle item, String channelId, TribeInfo tribeInfo, boolean isNewsDetail) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("channelId", channelId);
        intent.putExtra("key_tribe_info", tribeInfo);
        intent.putExtra("isNewsDetail", isNewsDetail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ICircle item = getIntent().getParcelableExtra("item");
        if (item == null) {
            finish();
            return;
        }
        // After a re-creation the fragment manager restores the menu itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MoreDialogFragment.newInstance(item.getId(), item.getContentType(),
                            getIntent().getStringExtra("channelId"), getIntent().getBooleanExtra("isNewsDetail", false),
                            getIntent().getParcelableExtra("key_tribe_info"), item.getArticleSource()))
                    .commit();
        }
    }
}

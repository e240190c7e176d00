/*
 * Bridges intent extras to the share panel: text, image URL and link URL go to ShareDialogFragment
 * with an empty subject, and the panel finishes this activity when it is cancelled or dismissed.
 */
package com.fentedex.news.newsdetail.share;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

/**
 * 分享统一入口
 *
 */
public class ShareActivity extends FragmentActivity {

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String text = getIntent().getStringExtra("text");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        final String linkUrl = getIntent().getStringExtra("linkUrl");

        handler = new Handler();
        // Skipped on recreation, when the fragment manager restores the existing dialog instead.
        if (savedInstanceState == null) handler.post(new Runnable() {
            @Override
            public void run() {
                ShareDialogFragment.newInstance(text, imageUrl, linkUrl, "")
                        .show(getSupportFragmentManager(), "ShareDialogFragment");
                handler.removeCallbacks(this);
            }
        });

    }
}

/*
 * Hosts VideosFragment under the shared back-and-title layout and, when the activity is destroyed,
 * releases the shared video player.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseApplication;
import app.player.core.manager.VideoPlayerManager;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.video.ui.VideosFragment;
import com.transsnet.news.more.gh.R;

public class VideoActivity extends NewsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);

        AppCompatImageView backView = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.video);
        backView.setOnClickListener(v -> onBackPressed());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = new VideosFragment();
        ft.replace(R.id.view_content, f);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player manager is obtained with the application instance, not this activity, so it
        // lives beyond the screen. Releasing it here stops playback and frees the player once the
        // video screen is gone.
        VideoPlayerManager.getInstance(BaseApplication.instance).release();
    }
}

/*
 * Shows NewsFragment beneath the shared back-and-title layout with the news title, and does no
 * other setup.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.fragment.NewsFragment;
import com.transsnet.news.more.gh.R;

public class NewsActivity extends NewsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);

        AppCompatImageView backView = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.news);
        backView.setOnClickListener(v -> onBackPressed());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = new NewsFragment();
        ft.replace(R.id.view_content, f);
        // Without a back stack entry, pressing back closes the activity rather than emptying the
        // container.
        ft.commitAllowingStateLoss();
    }
}

/*
 * Launched through start, shows ListenHomeFragment under the shared back-and-title layout with the
 * listen title. The back arrow behaves like the system back key.
 */
package com.fentedex.news.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.listening.fragment.ListenHomeFragment;
import com.transsnet.news.more.gh.R;

public class ListenActivity extends NewsBaseActivity {
    /**
     * Starts the activity with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ListenActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);

        AppCompatImageView backView = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.listen);
        // The back arrow delegates to onBackPressed, so it leaves the screen just as the system
        // back key would.
        backView.setOnClickListener(v -> onBackPressed());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = new ListenHomeFragment();
        // Nothing is added to the back stack, so back finishes the activity instead of removing
        // the fragment.
        ft.replace(R.id.view_content, f);
        ft.commitAllowingStateLoss();
        // Marked visible directly, as FootballActivity does: shown on its own rather than in a pager, the list
        // would otherwise never load.
        f.setUserVisibleHint(true);
    }
}

/*
 * Builds a ViewPager over the offline-articles page and the saved page, links the tab bar to it
 * and opens the page named by the "tab" extra. The SavedFragment is looked up before the adapter
 * is built, so the Edit button and the pager work on the same instance. Edit switches to the saved
 * page and flips its edit mode, and the button text follows the mode.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.saved.SavedFragment;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.gh.R;

import java.util.Arrays;
import java.util.List;

/**
 * Two pages: the articles kept for offline reading (tab 0) and the saved (favourite) list (tab 1).
 */
public class OfflineActivity extends AppCompatActivity {

    /**
     * tab is the page index: 0 for offline articles, 1 for saved.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, OfflineActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // After a recreation the fragment manager already holds the restored SavedFragment, and
        // the pager shows that one; reusing it keeps the Edit button pointed at the page actually
        // on screen.
        SavedFragment saved = savedFragment();
        List<Fragment> fragments = Arrays.asList(new OfflineArticlesFragment(), saved);
        List<String> titles = Arrays.asList(getString(R.string.offline_tab_offline), getString(R.string.offline_tab_saved));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // With no extra this stays on page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
        // Edit selects saved articles to remove them (the saved page's edit mode); Done leaves it.
        TextView edit = findViewById(R.id.tv_edit);
        edit.setOnClickListener(v -> {
            // The pager moves to the saved page first, so the mode change is visible;
            // toggleEditMode's result picks the text, with true giving Done.
            viewPager.setCurrentItem(1);
            edit.setText(saved.toggleEditMode() ? R.string.done : R.string.edit);
        });
    }

    private SavedFragment savedFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SavedFragment) return (SavedFragment) f;
        }
        return new SavedFragment();
    }
}

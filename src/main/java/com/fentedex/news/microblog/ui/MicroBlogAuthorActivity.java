/*
 * Author page for micro-blog posts, built on BaseAuthorActivity. start() launches it with an
 * author id. getFragments supplies a single list fragment for that id, with no tab titles and an
 * empty share text. onCreate hides the share icon and edits the inherited collapsing header.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import app.push.notify.NewsUtils;

import com.fentedex.news.follow.homepage.BaseAuthorActivity;
import com.fentedex.news.football.fragment.MicroBlogListFragment;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroBlogAuthorActivity extends BaseAuthorActivity {

    /**
     * Returns without starting anything for a null or empty id. FLAG_ACTIVITY_NEW_TASK is added
     * when the context is not an Activity, because Android needs it to start an activity from such
     * a context.
     */
    public static void start(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }

        Intent intent = new Intent(context, MicroBlogAuthorActivity.class);
        intent.putExtra("author_id", authorId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getShareText() {
        return "";
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment = new MicroBlogListFragment();
        Bundle bundle = new Bundle();
        // List type 1 here, where the detail page's list uses 0. The inherited authorId goes under
        // both MICRO_ID and author_id.
        bundle.putInt("NEWS_LIST_TYPE", 1);
        bundle.putString("MICRO_ID", authorId);
        bundle.putString("author_id", authorId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        return fragments;
    }

    @Override
    public List<String> getTabTitles() {
        return Collections.emptyList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareIcon != null) {
            shareIcon.setVisibility(View.GONE);
        }
        // Runs after super.onCreate has built the header. It sets the follow button's end margin
        // in the header_league_motion_end constraint set to 16 dp, and rebuildScene applies the
        // edited set. The step is skipped when the toolbar has no such set.
        ConstraintSet startConstraintSet = collapsibleToolbar.getConstraintSet(R.layout.header_league_motion_end);
        if (startConstraintSet != null) {
            startConstraintSet.getConstraint(R.id.fb_follow).layout.endMargin = NewsUtils.intDpToPx(this, 16);
            collapsibleToolbar.rebuildScene();
        }
    }
}

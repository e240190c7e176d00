/*
 * Hosts the replies thread for one comment: it reads the post id, comment id, total reply count
 * and whether to focus the input from the launching intent, then adds a RepliesFragment under a
 * fixed tag.
 */
package com.fentedex.news.comment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.fragment.RepliesFragment;

public class RepliesActivity extends NewsBaseActivity {

    public String postId, commentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postId = getIntent().getStringExtra("key_post_id");
        commentId = getIntent().getStringExtra("key_comment_id");
        final int totalComNum = getIntent().getIntExtra("key_total_reply", 0);
        final boolean focusToInput = getIntent().getBooleanExtra("key_show_comment", false);

        // The transaction runs after onCreate returns; looking up the tag first shows a fragment
        // the manager already restored instead of adding a duplicate, and commitAllowingStateLoss
        // keeps a late run after state saving from throwing.
        new Handler().post(() -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag = "replies_activity";
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                 transaction.add(RepliesFragment.newInstance(0, postId, commentId, totalComNum, focusToInput, "repliesActivity"), tag);
            }else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
        });
    }
}

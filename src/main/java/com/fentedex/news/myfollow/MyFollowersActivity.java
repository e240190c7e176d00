/*
 * Opens a followers list screen for one user. start() launches it with the user id as an extra,
 * and onCreate passes that id to a MyFollowersFragment placed in the fragment_contents container.
 * The back button goes through onBackPressed.
 */
package com.fentedex.news.myfollow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.gh.R;

public class MyFollowersActivity extends NewsBaseActivity {
    public static void start(Context act,String userId) {
        Intent intent = new Intent(act,MyFollowersActivity.class);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added; an
        // Activity caller keeps its own task.
        if (act instanceof Activity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_USER_ID", userId);
        act.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("KEY_USER_ID");
        setContentView(R.layout.activity_my_followers);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment myFollowersFragment = new MyFollowersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MyFollowersFragment.ARG_USER_ID,userId);
        myFollowersFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_contents, myFollowersFragment);
        // This commits even after the activity's state has been saved, but the fragment can then
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}

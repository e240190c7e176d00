/*
 * Hosts one UserInfoFragment for the user id passed to start(). The start methods put the id,
 * refer and an optional extra into the intent. onCreate forwards only the user id as a fragment
 * argument and places the fragment in user_info_container on first creation. refer and extra are
 * stored in the intent but not read here.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.transsnet.news.more.gh.R;

/**
 * Another user's profile: one UserInfoFragment for the user id given to start. refer says where
 * the profile was opened from (e.g. "comment", "repost_list", "search_people").
 */
public class UserInfoActivity extends AppCompatActivity {
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_REFER = "KEY_REFER";
    public static final String KEY_EXTRA = "KEY_EXTRA";

    public static void start(Context context, String userId, String refer) {
        // The three-argument form leaves extra null.
        start(context, userId, refer, null);
    }

    public static void start(Context context, String userId, String refer, String extra) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_REFER, refer);
        intent.putExtra(KEY_EXTRA, extra);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = new UserInfoFragment();
            Bundle args = new Bundle();
            // Only the user id is handed to the fragment, under the key "ARG_USER_ID".
            args.putString("ARG_USER_ID", getIntent().getStringExtra(KEY_USER_ID));
            fragment.setArguments(args);
            // replace keeps exactly one fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.user_info_container, fragment).commit();
        }
    }
}

/*
 * Hosts NotificationListFragment in the notification_list container under a back button and a
 * settings button. The list's loading and display happen inside the fragment.
 */
package com.fentedex.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.fcm.NotificationListFragment;
import com.transsnet.news.more.gh.R;

/** The user's messages screen: the history of pushes, and a settings button that opens the push settings. */
public class MessageActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_message_setting).setOnClickListener(
                v -> startActivity(new Intent(this, MessageSettingActivity.class)));
        // After a recreation the fragment manager restores the fragment it already holds. Adding
        // another one here would stack a second list in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notification_list, new NotificationListFragment()).commit();
        }
    }
}

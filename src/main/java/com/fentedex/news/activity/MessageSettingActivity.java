package com.fentedex.news.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.transsnet.news.more.gh.R;

/**
 * The push settings for likes and replies. PushSettingsCallback fills the flags and switches from
 * the server's answer, or from the stored values.
 */
public class MessageSettingActivity extends AppCompatActivity {
    public View progressView;
    public SwitchCompat likeSwitch;
    public SwitchCompat replySwitch;
    public boolean likeEnabled = true;
    public boolean replyEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        progressView = findViewById(R.id.pb_message_setting);
        likeSwitch = findViewById(R.id.sw_like_push);
        replySwitch = findViewById(R.id.sw_reply_push);
    }
}

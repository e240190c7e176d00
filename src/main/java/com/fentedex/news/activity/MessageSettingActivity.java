package com.fentedex.news.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.network.ServiceFactory;
import app.ui.listener.PushSettingsCallback;

import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

/**
 * The push settings for likes and replies. PushSettingsCallback fills the flags and switches from
 * the server's answer, or from the stored values. A switch the user turns is sent to the server,
 * whose answer the same callback applies.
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
        ServiceFactory.create(ApiService.class).getPushSetting().enqueue(new PushSettingsCallback(this));
        // the callback sets the switches to the flags; only a turn by the user differs from them
        likeSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked != likeEnabled) {
                save(checked, replySwitch.isChecked());
            }
        });
        replySwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked != replyEnabled) {
                save(likeSwitch.isChecked(), checked);
            }
        });
    }

    /** isPush as PushResponse encodes it: 0 both off, 1 both on, 2 like only, 4 reply only. */
    private void save(boolean like, boolean reply) {
        progressView.setVisibility(View.VISIBLE);
        int isPush = like ? (reply ? 1 : 2) : (reply ? 4 : 0);
        ServiceFactory.create(ApiService.class).setPushSetting(isPush).enqueue(new PushSettingsCallback(this));
    }
}

package com.fentedex.news.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.auth.AuthActivity;
import com.transsnet.news.more.gh.R;

/**
 * Settings screen opened from the drawer: whether videos play on their own off Wi-Fi (news prefs
 * "autoplay_non_wifi", on unless turned off, as the video lists read it), and for a signed-in user
 * the way to change the password (AuthActivity at the current-password screen).
 */
public class SettingActivity extends AppCompatActivity {

    public static final String KEY_AUTOPLAY_NON_WIFI = "autoplay_non_wifi";

    public CompoundButton autoplaySwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        autoplaySwitch = findViewById(R.id.switch_autoplay);
        autoplaySwitch.setChecked(SharedPrefsHelper.getNewsPrefs().getBoolean(KEY_AUTOPLAY_NON_WIFI, true));
        autoplaySwitch.setOnCheckedChangeListener((button, checked) ->
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean(KEY_AUTOPLAY_NON_WIFI, checked).apply());
        View changePassword = findViewById(R.id.tv_change_password);
        changePassword.setVisibility(AccountHelper.getInstance().getAccount() == null ? View.GONE : View.VISIBLE);
        changePassword.setOnClickListener(v -> startActivity(new Intent(this, AuthActivity.class)
                .putExtra(AuthActivity.KEY_CHANGE_PASSWORD, true)));
    }
}

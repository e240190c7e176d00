package com.fentedex.news.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;

/**
 * Hosts the sign-in, sign-up and password screens, one fragment at a time in android.R.id.content.
 * It starts at the email screen (KEY_IS_EMAIL), the phone screen, or, with KEY_CHANGE_PASSWORD,
 * the current-password screen. KEY_IS_SIGN_UP is read by the screens.
 */
public class AuthActivity extends BaseAccountAuthenticatorActivity {
    public static final String KEY_CHANGE_PASSWORD = "KEY_CHANGE_PASSWORD";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment first;
            if (getIntent().getBooleanExtra(KEY_CHANGE_PASSWORD, false)) {
                first = new EnterOldPasswordFragment();
            } else if (getIntent().getBooleanExtra("KEY_IS_EMAIL", false)) {
                first = new EnterEmailFragment();
            } else {
                first = new EnterMobileFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, first).commit();
        }
    }
}

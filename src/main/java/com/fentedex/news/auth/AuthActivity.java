package com.fentedex.news.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.rx.RxBus;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.event.ActionResult;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;

/**
 * Hosts the sign-in, sign-up and password screens, one fragment at a time in android.R.id.content.
 * It starts at the email screen (KEY_IS_EMAIL), the phone screen, or, with KEY_CHANGE_PASSWORD,
 * the current-password screen, or with a third-party sign-in's bind token ("TOKEN") the bind-phone screen. KEY_IS_SIGN_UP is read by the screens. It closes once an account is signed in.
 */
public class AuthActivity extends BaseAccountAuthenticatorActivity {
    public static final String KEY_CHANGE_PASSWORD = "KEY_CHANGE_PASSWORD";
    Disposable loginSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment first;
            if (getIntent().getBooleanExtra(KEY_CHANGE_PASSWORD, false)) {
                first = new EnterOldPasswordFragment();
            } else if (getIntent().hasExtra("TOKEN")) {
                first = new AddMobileNumberFragment();
                first.setArguments(getIntent().getExtras());
            } else if (getIntent().getBooleanExtra("KEY_IS_EMAIL", false)) {
                first = new EnterEmailFragment();
            } else {
                first = new EnterMobileFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, first).commit();
        }
        // a sign-in or sign-up that went through closes the screens (after the screen's own reply handling)
        loginSubscription = RxBus.Holder.INSTANCE.toObservable(ActionResult.class).filter(result -> result.success)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(loginSubscription);
    }
}

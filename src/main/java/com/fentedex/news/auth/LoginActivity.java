/*
 * Shows a LoginDialogFragment and passes every ActionResult posted on RxBus to a
 * LoginSuccessConsumer built with this activity. The subscription lasts from onCreate to
 * onDestroy.
 */
package com.fentedex.news.auth;

import android.app.Activity;
import android.os.Bundle;

import app.account.auth.LoginSuccessConsumer;
import app.rx.RxBus;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.event.ActionResult;
import com.fentedex.news.auth.account.LoginDialogFragment;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

/**
 * Shows the login dialog (sign-up choices and Facebook/Google sign-in) and closes once a login
 * succeeds.
 */
public class LoginActivity extends BaseAccountAuthenticatorActivity {
    public WeakReference<Activity> activityRef;
    public Disposable loginSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        loginSubscription = RxBus.Holder.INSTANCE.toObservable(ActionResult.class).subscribe(new LoginSuccessConsumer(this));
        // The dialog is shown only on a fresh start. After recreation the fragment manager
        // restores it, so showing it again would stack a second dialog.
        if (savedInstanceState == null) {
            new LoginDialogFragment().show(getSupportFragmentManager(), "login");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends delivery of ActionResult events to the consumer once the activity is destroyed.
        RxBus.disposeIfActive(loginSubscription);
    }
}

/*
 * A base activity for account-authenticator screens that also applies the app's language.
 * attachBaseContext wraps the base context in a configuration whose locale comes from
 * CountryManager, or from the device default when that is empty. onCreate picks up an
 * AccountAuthenticatorResponse from the launch intent and keeps the result of any LoginEvent
 * posted on the RxBus. finish then answers the AccountManager caller once, with that result or
 * with a canceled error.
 */
package com.fentedex.common.base;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.core.base.event.LoginEvent;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.rx.RxBus;

import java.util.Locale;

import io.reactivex.disposables.Disposable;

public class BaseAccountAuthenticatorActivity extends AppCompatActivity {
    public Disposable busSubscription;
    /**
     * Null unless the activity was started with KEY_ACCOUNT_AUTHENTICATOR_RESPONSE. It is cleared
     * after the first reply.
     */
    public AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Filled by the LoginEvent subscription. It stays null when no login result arrives, and
     * finish then reports a cancel.
     */
    public Bundle resultBundle = null;

    @Override
    public void attachBaseContext(Context newBase) {
        LocaleManager.getInstance();
        String languageCode = CountryManager.getLanguageCode();
        // 按当前语言创建本地化的Context
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale locale;
        // An empty language code falls back to the JVM default locale rather than building an
        // empty Locale.
        if (TextUtils.isEmpty(languageCode)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(languageCode);
        }
        configuration.setLocale(locale);
        // On API 24 and later the single-locale list is also set on the configuration and as the
        // process default. Older versions rely on setLocale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        }
        // The activity's resources come from this derived context, so strings resolve in the
        // chosen language.
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Clearing the response makes a second finish call skip the reply, so the caller is
            // answered at most once.
            authenticatorResponse = null;
        }
        super.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            // Tells AccountManager that the request is continuing in this UI.
            authenticatorResponse.onRequestContinued();
        }
        // No scheduler is composed here, so resultBundle is assigned on whichever thread posts the
        // LoginEvent.
        busSubscription = RxBus.Holder.INSTANCE.toObservable(LoginEvent.class)
                .subscribe(loginEvent -> resultBundle = loginEvent.result);

        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops result updates once the activity is gone.
        RxBus.disposeIfActive(busSubscription);
    }
}

package com.fentedex.news.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.country.CountryManager;
import app.country.LocaleManager;

/**
 * Base of the news screens: each one shows in the chosen language, right-to-left for Arabic.
 */
public class NewsBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
    }
}

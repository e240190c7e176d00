/*
 * Restarts the app in a fresh task. It launches MainActivity with NEW_TASK and CLEAR_TASK, which
 * drop the activities already in the task, and sets select_country in the extras. It then calls
 * CountryManager.applyLocale with whether the current language code is "ar".
 */
package app.ui.listener;

import android.content.Intent;

import app.country.CountryManager;

import com.fentedex.news.activity.MainActivity;

public class RestartLanguageTask implements Runnable {
    public final MainActivity context;
    public final MainActivity activity;

    public RestartLanguageTask(MainActivity activity, MainActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("select_country", true);
        context.startActivity(intent);
        CountryManager.applyLocale("ar".equals(CountryManager.getLanguageCode()));
    }
}

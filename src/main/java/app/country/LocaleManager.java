/*
 * Switches the app's display language: updateLocale builds a Locale from a language code or the
 * device default, sets the window's layout direction, and writes the locale into both the
 * activity's and the application's resources. One lazily created instance is shared through
 * getInstance, and getLanguageLabel supplies a prompt for each language.
 */
package app.country;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LocaleManager {

    public volatile static LocaleManager instance = null;

    /**
     * Double-checked locking; volatile on instance keeps other threads from seeing a partly built
     * object.
     */
    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    public final void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }

        config.locale = locale;
        // updateConfiguration changes these Resources in place, so later lookups through this
        // context use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void updateLocale(Activity activity, String language) {
        Locale locale;

        if (TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(language);
        }

        // Only an Arabic locale switches to right-to-left; every other language lays out
        // left-to-right.
        boolean arab = "ar".equals(locale.getLanguage());
        int direction = arab ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        View view = activity.getWindow().getDecorView();

        view.setLayoutDirection(direction);

        applyLocale(activity, locale);
        // Applied to the application context too, so resources loaded outside this activity follow
        // the same language.
        applyLocale(activity.getApplicationContext(), locale);
    }

    public String getLanguageLabel(String language) {

        String tmp;

        // Unknown codes get the English prompt; a null code throws from the switch.
        switch (language) {
            case "ar":
                tmp = "اختر العربية";
                break;
            case "fr":
                tmp = "Sélectionnez Français";
                break;
            case "sw":
                tmp = "Chagua Swahili";
                break;

            default:
                tmp = "Select English";
        }

        return tmp;

    }

}

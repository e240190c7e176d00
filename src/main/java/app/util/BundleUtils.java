package app.util;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.rx.SharedPrefsHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Small helpers: the news preferences, bundles, JSON, lists from streams and dialogs.
 */
public class BundleUtils {

    /**
     * Keeps a string value in the news preferences under the key.
     */
    public static void put(String key, String value) {
        SharedPrefsHelper.getNewsPrefs().edit().putString(key, value).apply();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** A Bundle of string extras from key, value, key, value ... (a null value is kept as null). */
    public static Bundle bundleOf(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }

    /** All the items as one list, worked out on the io scheduler and answered on the main thread. */
    public static <T> Single<List<T>> toList(Observable<T> items) {
        return items.toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static StringBuilder builderWith(String start) {
        return new StringBuilder(start);
    }

    /** Gives the dialog its arguments and shows it, even after the host saved its state. */
    public static void showDialog(DialogFragment dialog, Bundle args, FragmentManager manager, DialogFragment shown, String tag) {
        dialog.setArguments(args);
        manager.beginTransaction().add(shown, tag).commitAllowingStateLoss();
    }
}

/*
 * Gson TypeToken subclass that keeps the List<MainTabConfig> element type available at runtime; it
 * also holds a MainActivity.
 */
package app.ui.listener;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.MainTabConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainTabTypeToken extends TypeToken<List<MainTabConfig>> {


    public final MainActivity activity;

    public MainTabTypeToken(MainActivity activity) {
        this.activity = activity;
    }

}

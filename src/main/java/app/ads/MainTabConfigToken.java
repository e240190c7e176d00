package app.ads;

import com.fentedex.news.data.MainTabConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type Main tab config token.
 */
public class MainTabConfigToken extends TypeToken<List<MainTabConfig>> {
    /**
     * Subclassing TypeToken keeps the List<MainTabConfig> type available to Gson at runtime.
     */
    public MainTabConfigToken(CommonConfigObserver observer) {
    }
}

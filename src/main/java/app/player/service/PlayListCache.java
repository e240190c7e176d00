package app.player.service;

import com.fentedex.news.data.ListArticle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audio playlists seen so far, by playlist name. Read and written on the main thread only.
 */
public class PlayListCache {
    private static final PlayListCache INSTANCE = new PlayListCache();

    public final Map<String, List<ListArticle>> playLists = new HashMap<>();

    public static PlayListCache getInstance() {
        return INSTANCE;
    }
}

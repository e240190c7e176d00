package app.feed;

import app.player.service.PlayListCache;

import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a feed's audio articles to the detail screen: the list is stored in PlayListCache under
 * the playlist name the detail screen is opened with ("play_list_name"), where it reads it. Main
 * thread only, like the cache.
 */
public class PlayListManager {

    private static final PlayListManager INSTANCE = new PlayListManager();

    public static PlayListManager getInstance() {
        return INSTANCE;
    }

    public void setPlayList(String name, List<ListArticle> articles) {
        PlayListCache.getInstance().playLists.put(name, articles == null ? new ArrayList<>() : new ArrayList<>(articles));
    }
}

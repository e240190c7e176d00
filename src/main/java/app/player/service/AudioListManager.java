package app.player.service;

import com.fentedex.news.data.AudioVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The podcast episodes loaded so far for each author's playlist. Each list is shared: the
 * playlist dialog shows and extends the very list kept here, so it is there again when reopened,
 * and the player looks its current episode up here. Emptied when the player is released.
 */
public class AudioListManager {
    private static final AudioListManager INSTANCE = new AudioListManager();

    private final Map<String, List<AudioVO>> podcastLists = new HashMap<>();

    public static AudioListManager getInstance() {
        return INSTANCE;
    }

    /** The list of the given author, created empty on first use. */
    public synchronized List<AudioVO> getPodcastList(String listId) {
        List<AudioVO> list = podcastLists.get(listId);
        if (list == null) {
            list = new ArrayList<>();
            podcastLists.put(listId, list);
        }
        return list;
    }

    public synchronized void clear() {
        podcastLists.clear();
    }
}

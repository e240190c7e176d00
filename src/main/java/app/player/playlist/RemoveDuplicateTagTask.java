package app.player.playlist;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.service.AudioPlayerService;

/**
 * Looks for the first later entry whose ListArticle id equals the first entry's id, moves the first
 * entry to the place just before that one and drops that one, so the first entry takes its place.
 * Index 0 is read unconditionally, so the playlist must not be empty.
 */
public class RemoveDuplicateTagTask implements Runnable {

    public final AudioPlayerService.PlayerBinder playlist;

    public RemoveDuplicateTagTask(AudioPlayerService.PlayerBinder playlist) {
        this.playlist = playlist;
    }

    @Override
    public void run() {
        int count = playlist.playlist.getSize();
        Object firstTag = playlist.playlist.getMediaSource(0).getTag();
        String firstTagId = "";
        if (firstTag instanceof ListArticle) {
            firstTagId = ((ListArticle) firstTag).id;
        }
        for (int i = 1; i < count; i++) {
            Object tag = playlist.playlist.getMediaSource(i).getTag();
            if (tag instanceof ListArticle) {
                if (((ListArticle) tag).id.equals(firstTagId)) {
                    playlist.playlist.moveMediaSource(0, i - 1);
                    playlist.playlist.removeMediaSource(i);
                    // Stops at the first match, so later duplicates stay in place.
                    break;
                }
            }
        }
    }
}

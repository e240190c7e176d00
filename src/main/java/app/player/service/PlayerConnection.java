package app.player.service;

/**
 * What the audio player leaves behind in the process once it is disconnected: the playlists
 * cached by name and the podcast lists. release() drops them, so a new session (a new country)
 * starts from empty lists.
 */
public class PlayerConnection {
    private static final PlayerConnection INSTANCE = new PlayerConnection();

    public static PlayerConnection getInstance() {
        return INSTANCE;
    }

    public void release() {
        PlayListCache.getInstance().playLists.clear();
        AudioListManager.getInstance().clear();
    }
}

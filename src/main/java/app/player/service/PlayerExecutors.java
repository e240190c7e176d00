package app.player.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The audio player's background thread: playlist work that may wait (for the player to connect)
 * runs there, one task after another.
 */
public class PlayerExecutors {
    private static final PlayerExecutors INSTANCE = new PlayerExecutors();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "player-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static PlayerExecutors getInstance() {
        return INSTANCE;
    }
}

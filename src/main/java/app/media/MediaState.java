package app.media;

/**
 * Whether the app's own media (a short video) is playing now.
 */
public class MediaState {
    public static volatile boolean active;

    public static void setActive(boolean active) {
        MediaState.active = active;
    }
}

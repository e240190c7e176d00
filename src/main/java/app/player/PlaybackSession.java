package app.player;

/**
 * Marks that a Lannetro player has a playback session; it is created once per player and kept
 * across rebinds.
 */
public class PlaybackSession {
}

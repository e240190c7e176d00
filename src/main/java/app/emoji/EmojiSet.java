/*
 * Holds a list of emojis with a width and height.
 */
package app.emoji;

import java.util.List;

public class EmojiSet {
    public List<Emoji> emojis;
    public int width;
    public int height;
}

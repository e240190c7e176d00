/*
 * Groups EmojiSet sections with a start and end index.
 */
package app.emoji;

import java.util.List;

public class EmojiCategory {
    public int startIndex;
    public int endIndex;
    public List<EmojiSet> sections;
}

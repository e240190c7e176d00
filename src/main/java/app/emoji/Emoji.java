/*
 * Wraps one emoji as its Unicode string, built from a code point or a single char; equality and
 * hashing use only that string, so two separately built copies of one emoji compare equal.
 */
package app.emoji;

import java.io.Serializable;

public class Emoji implements Serializable {
    public String unicode;

    public static Emoji fromCodePoint(int codePoint) {
        Emoji emoji = new Emoji();
        // For example, 0x1F604 has charCount 2 and becomes a surrogate pair, while 0x26BD fits one
        // char and is cast directly.
        emoji.unicode = Character.charCount(codePoint) == 1 ? String.valueOf((char) codePoint) : new String(Character.toChars(codePoint));
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Emoji) {
            return this.unicode.equals(((Emoji) o).unicode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.unicode.hashCode();
    }

    public static Emoji fromChar(char chari) {
        Emoji emoji = new Emoji();
        emoji.unicode = Character.toString(chari);
        return emoji;
    }
}

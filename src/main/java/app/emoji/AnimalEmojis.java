package app.emoji;

import static app.emoji.Emoji.fromChar;
import static app.emoji.Emoji.fromCodePoint;

/**
 * Each entry is built once, when this class is first initialised.
 */
public class AnimalEmojis {

    /**
     * Supplementary-plane values go through fromCodePoint. The trailing five use fromChar, where
     * the (char) cast loses nothing only because each value is at most 0xFFFF. A larger value
     * there would be silently truncated. Inserting an entry shifts the index of every later one.
     */
    public static final Emoji[] animals= {
            fromCodePoint(0x1F436),// DOG FACE
            fromCodePoint(0x1F43A),// WOLF FACE

            fromCodePoint(0x1F431),// CAT FACE
            fromCodePoint(0x1F42D),// MOUSE FACE
            fromCodePoint(0x1F439),// HAMSTER FACE
            fromCodePoint(0x1F430),// RABBIT FACE
            fromCodePoint(0x1F438),// FROG FACE
            fromCodePoint(0x1F42F),// TIGER FACE
            fromCodePoint(0x1F428),// KOALA
            fromCodePoint(0x1F43B),// BEAR FACE
            fromCodePoint(0x1F437),// PIG FACE
            fromCodePoint(0x1F43D),// PIG NOSE
            fromCodePoint(0x1F42E),// COW FACE
            fromCodePoint(0x1F435),// MONKEY FACE

            fromCodePoint(0x1F412),// MONKEY
            fromCodePoint(0x1F434),// HORSE FACE
            fromCodePoint(0x1F411),// SHEEP
            fromCodePoint(0x1F418),// ELEPHANT
            fromCodePoint(0x1F43C),// PANDA FACE
            fromCodePoint(0x1F426),// BIRD
            fromCodePoint(0x1F414),// CHICKEN
            fromCodePoint(0x1F41E),// LADY BEETLE
            fromCodePoint(0x1F419),// OCTOPUS
            fromCodePoint(0x1F420),// TROPICAL FISH
            fromCodePoint(0x1F433),// SPOUTING WHALE
            fromCodePoint(0x1F404),// COW
            fromCodePoint(0x1F40F),// RAM
            fromCodePoint(0x1F407),// RABBIT
            fromCodePoint(0x1F40E),// HORSE
            fromCodePoint(0x1F415),// DOG

            fromCodePoint(0x1F416),// PIG
            fromCodePoint(0x1F408),// CAT
            fromCodePoint(0x1F43E),// PAW PRINTS
            fromCodePoint(0x1F340),// FOUR LEAF CLOVER

            fromChar((char)0x2600),// BLACK SUN WITH RAYS
            fromChar((char)0x26C5),// SUN BEHIND CLOUD
            fromChar((char)0x2601),// CLOUD
            fromChar((char)0x2614),// UMBRELLA WITH RAIN DROPS
            fromChar((char)0x26C4),// SNOWMAN WITHOUT SNOW
    };

}

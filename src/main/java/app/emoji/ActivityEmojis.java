package app.emoji;

import static app.emoji.Emoji.fromChar;
import static app.emoji.Emoji.fromCodePoint;

/**
 * Each entry is built once, when this class is first initialised.
 */
public class ActivityEmojis {

    /**
     * 0x26BD and 0x26BE fit in one char, so they use fromChar and their strings have length 1.
     * Every other entry, 0x1F0CF included, lies above 0xFFFF and must stay on fromCodePoint, whose
     * strings have length 2. Inserting an entry shifts the index of every later one.
     */
    public static final Emoji[] activities= {
            fromCodePoint(0x1F393), // GRADUATION CAP
            fromCodePoint(0x1F47B), // GHOST
            fromCodePoint(0x1F385), // FATHER CHRISTMAS
            fromCodePoint(0x1F381), // WRAPPED PRESENT
            fromCodePoint(0x1F389), // PARTY POPPER
            fromCodePoint(0x1F4F1), // MOBILE PHONE
            fromCodePoint(0x1F4A3), // BOMB
            fromCodePoint(0x1F4B0), // MONEY BAG
            fromCodePoint(0x1F4B5), // BANKNOTE WITH DOLLAR SIGN
            fromCodePoint(0x1F0CF), // PLAYING CARD BLACK JOKER
            fromCodePoint(0x1F3B2), // GAME DIE
            fromCodePoint(0x1F3C0), // BASKETBALL AND HOOP

            fromChar((char)0x26BD), // SOCCER BALL
            fromChar((char)0x26BE), // BASEBALL

            fromCodePoint(0x1F3BE), // TENNIS RACQUET AND BALL
            fromCodePoint(0x1F3B1), // BILLIARDS
            fromCodePoint(0x1F3C9), // RUGBY FOOTBALL
            fromCodePoint(0x1F3C1), // CHEQUERED FLAG
            fromCodePoint(0x1F3C7), // HORSE RACING
            fromCodePoint(0x1F3C6), // TROPHY
            fromCodePoint(0x1F3C2), // SNOWBOARDER
            fromCodePoint(0x1F3CA), // SWIMMER
            fromCodePoint(0x1F3C4), // SURFER
            fromCodePoint(0x1F37C), // BABY BOTTLE
            fromCodePoint(0x1F37B), // CLINKING BEER MUGS
            fromCodePoint(0x1F377), // WINE GLASS

            fromCodePoint(0x1F355), // SLICE OF PIZZA
            fromCodePoint(0x1F354), // HAMBURGER
            fromCodePoint(0x1F356), // MEAT ON BONE
            fromCodePoint(0x1F366), // SOFT ICE CREAM
            fromCodePoint(0x1F382), // BIRTHDAY CAKE

            fromCodePoint(0x1F34A), // TANGERINE
            fromCodePoint(0x1F349), // WATERMELON
            fromCodePoint(0x1F34C), // BANANA
    };
}

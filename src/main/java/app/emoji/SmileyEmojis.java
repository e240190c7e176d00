package app.emoji;

import static app.emoji.Emoji.fromChar;
import static app.emoji.Emoji.fromCodePoint;

/**
 * Each entry is built once, when this class is first initialised. Every element is a separate
 * Emoji instance, but equality compares only the unicode string.
 */
public class SmileyEmojis {

    /**
     * Most entries are supplementary-plane code points, so their strings have length 2.
     * fromCodePoint(0x1F604).unicode is two chars. The three BMP entries, 0x270A, 0x270B and
     * 0x270C, use fromChar and have length 1, so code measuring an entry by char length sees both
     * sizes in this one array. fromCodePoint(0x270A) would produce an Emoji equal to
     * fromChar((char) 0x270A), since both yield the same one-char string. No code point appears
     * twice here. Adding one already present would give two slots that compare equal and share a
     * hash code, and a HashSet built from the array would then hold fewer items than the array
     * length. Inserting an entry shifts the index of every later one.
     */
    public static final Emoji[] smileys = {
            fromCodePoint(0x1F604), // SMILING FACE WITH OPEN MOUTH AND SMILING EYES
            fromCodePoint(0x1F603), // SMILING FACE WITH OPEN MOUTH

            fromCodePoint(0x1F600), // GRINNING FACE
            fromCodePoint(0x1F60A), // SMILING FACE WITH SMILING EYES
            fromCodePoint(0x1F609), // WINKING FACE
            fromCodePoint(0x1F60D), // SMILING FACE WITH HEART-SHAPED EYES
            fromCodePoint(0x1F618), // FACE THROWING A KISS
            fromCodePoint(0x1F61A), // KISSING FACE WITH CLOSED EYES
            fromCodePoint(0x1F617), // KISSING FACE
            fromCodePoint(0x1F619), // KISSING FACE WITH SMILING EYES
            fromCodePoint(0x1F61C), // FACE WITH STUCK-OUT TONGUE AND WINKING EYE
            fromCodePoint(0x1F61D), // FACE WITH STUCK-OUT TONGUE AND TIGHTLY-CLOSED EYES
            fromCodePoint(0x1F61B), // FACE WITH STUCK-OUT TONGUE
            fromCodePoint(0x1F633), // FLUSHED FACE

            fromCodePoint(0x1F601), // GRINNING FACE WITH SMILING EYES
            fromCodePoint(0x1F614), // PENSIVE FACE
            fromCodePoint(0x1F60C), // RELIEVED FACE
            fromCodePoint(0x1F612), // UNAMUSED FACE
            fromCodePoint(0x1F61E), // DISAPPOINTED FACE
            fromCodePoint(0x1F623), // PERSEVERING FACE
            fromCodePoint(0x1F622), // CRYING FACE
            fromCodePoint(0x1F602), // FACE WITH TEARS OF JOY
            fromCodePoint(0x1F62D), // LOUDLY CRYING FACE
            fromCodePoint(0x1F62A), // SLEEPY FACE
            fromCodePoint(0x1F625), // DISAPPOINTED BUT RELIEVED FACE
            fromCodePoint(0x1F630), // FACE WITH OPEN MOUTH AND COLD SWEAT
            fromCodePoint(0x1F605), // SMILING FACE WITH OPEN MOUTH AND COLD SWEAT

            fromCodePoint(0x1F613), // FACE WITH COLD SWEAT
            fromCodePoint(0x1F629), // WEARY FACE
            fromCodePoint(0x1F62B), // TIRED FACE
            fromCodePoint(0x1F628), // FEARFUL FACE
            fromCodePoint(0x1F631), // FACE SCREAMING IN FEAR
            fromCodePoint(0x1F620), // ANGRY FACE
            fromCodePoint(0x1F621), // POUTING FACE
            fromCodePoint(0x1F624), // FACE WITH LOOK OF TRIUMPH
            fromCodePoint(0x1F616), // CONFOUNDED FACE

            fromCodePoint(0x1F606), // smiling face with open mouth and closed eyes
            fromCodePoint(0x1F60B), // face savouring delicious food
            fromCodePoint(0x1F637), // face with medical mask
            fromCodePoint(0x1F60E), // smiling face with sunglasses
            fromCodePoint(0x1F634), // sleeping face
            fromCodePoint(0x1F635), // dizzy face
            fromCodePoint(0x1F632), // astonished face
            fromCodePoint(0x1F61F), // worried face
            fromCodePoint(0x1F626), // frowning face with open mouth
            fromCodePoint(0x1F627), // anguished face
            fromCodePoint(0x1F608), // smiling face with horns
            fromCodePoint(0x1F47F), // imp

            fromCodePoint(0x1F46E), // POLICE OFFICER
            fromCodePoint(0x1F476), // BABY
            fromCodePoint(0x1F47D), // EXTRATERRESTRIAL ALIEN
            fromCodePoint(0x1F4A9), // PILE OF POO
            fromCodePoint(0x1F4A4), // SLEEPING SYMBOL
            fromCodePoint(0x1F4A8), // DASH SYMBOL
            fromCodePoint(0x1F442), // EAR
            fromCodePoint(0x1F440), // EYES
            fromCodePoint(0x1F443), // NOSE
            fromCodePoint(0x1F444), // MOUTH
            fromCodePoint(0x1F44D), // THUMBS UP SIGN
            fromCodePoint(0x1F44E), // THUMBS DOWN SIGN
            fromCodePoint(0x1F44C), // OK HAND SIGN
            fromCodePoint(0x1F44A), // FISTED HAND SIGN
            fromChar((char)0x270A), // RAISED FIST
            fromChar((char)0x270C), // VICTORY HAND
            fromCodePoint(0x1F44B), // WAVING HAND SIGN
            fromChar((char)0x270B), // RAISED HAND
            fromCodePoint(0x1F450), // OPEN HANDS SIGN
            fromCodePoint(0x1F64C), // PERSON RAISING BOTH HANDS IN CELEBRATION
            fromCodePoint(0x1F64F), // PERSON WITH FOLDED Hands
            fromCodePoint(0x1F44F), // CLAPPING HANDS SIGN
            fromCodePoint(0x1F4AA), // FLEXED BICEPS
            fromCodePoint(0x1F3C3), // runner
            fromCodePoint(0x1F483), // dancer
            fromCodePoint(0x1F46B), // MAN AND WOMAN HOLDING HANDS
            fromCodePoint(0x1F46A), // FAMILY
            fromCodePoint(0x1F46C), // TWO MEN HOLDING HANDS
            fromCodePoint(0x1F46D), // TWO WOMEN HOLDING HANDS
            fromCodePoint(0x1F48F), // KISS
            fromCodePoint(0x1F491), // COUPLE WITH HEART
            fromCodePoint(0x1F451), // CROWN
            fromCodePoint(0x1F460), // HIGH-HEELED SHOE
            fromCodePoint(0x1F454), // NECKTIE
            fromCodePoint(0x1F457), // DRESS
            fromCodePoint(0x1F456), // JEANS
            fromCodePoint(0x1F459), // BIKINI
            fromCodePoint(0x1F453), // EYEGLASSES
            fromCodePoint(0x1F484), // lipstick
            fromCodePoint(0x1F494), // BROKEN HEART
            fromCodePoint(0x1F497), // GROWING HEART
            fromCodePoint(0x1F493), // BEATING HEART
            fromCodePoint(0x1F498), // HEART WITH ARROW
            fromCodePoint(0x1F48B), // KISS MARK
            fromCodePoint(0x1F48D), // RING
            fromCodePoint(0x1F48E), // GEM STONE
    };

}

package app.telephony.signal;

import android.text.SpannableStringBuilder;

/**
 * Text built from coloured, possibly clickable parts; a TextView needs LinkMovementMethod to let
 * its parts take taps.
 */
public class ColorTextBuilder extends SpannableStringBuilder {
}

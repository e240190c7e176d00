/*
 * Checks StringUtils' two formatters: counts of 1000 and above are shortened to thousands with one
 * decimal, and a minute mark is added only to numeric playing times.
 */
package app.telephony.signal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsCountTest {

    @Test
    public void countsShortenFromOneThousandAndNullShowsZero() {
        assertEquals("999", StringUtils.formatCount(999));
        assertEquals("1.0k", StringUtils.formatCount(1000L));
        // 1250 is 1.25 thousand, which comes out as 1.3k.
        assertEquals("1.3k", StringUtils.formatCount(1250));
        assertEquals("0", StringUtils.formatCount(null));
    }

    @Test
    public void playingTimeGetsMinuteMarkOnlyAfterDigits() {
        assertEquals("67'", StringUtils.formatPlayingTime("67"));
        assertEquals("HT", StringUtils.formatPlayingTime("HT"));
        assertEquals("", StringUtils.formatPlayingTime(null));
    }
}

/*
 * Checks the TimeUtils formatters against the wall clock. Publish times read as just now, minutes,
 * hours, days, then a full date. The time-ago variants either drop items over a day old or show
 * them as a date. It also checks isRapidClick, which rejects a click less than half a second after
 * the last accepted one. Each formatting test sets the country code first.
 */
package app.telephony.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.country.CountryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    /**
     * A positive argument gives a past time; a negative one gives a future time.
     */
    private static long ago(long ms) {
        return System.currentTimeMillis() - ms;
    }

    @Test
    public void publishTimeIsRelativeThenADate() {
        CountryManager.setCountryCode("gh");
        // Just under five minutes is still "Just now". A time an hour ahead is also "Just now"
        // rather than a negative age.
        assertEquals("Just now", TimeUtils.formatPublishTime(ago(5 * MIN - 1000)));
        assertEquals("Just now", TimeUtils.formatPublishTime(ago(-HOUR)));
        assertEquals("6min", TimeUtils.formatPublishTime(ago(6 * MIN + 1000)));
        assertEquals("23h", TimeUtils.formatPublishTime(ago(23 * HOUR + MIN)));
        // 71 hours is two whole days plus 23 hours, so days are truncated, not rounded.
        assertEquals("2d", TimeUtils.formatPublishTime(ago(71 * HOUR)));
        // Past three days the result is a date: the English month abbreviation, then a two-digit
        // day and a four-digit year.
        long old = ago(3 * DAY + HOUR);
        Date d = new Date(old);
        assertEquals(new SimpleDateFormat("MMM", Locale.ENGLISH).format(d)
                + new SimpleDateFormat(" dd, yyyy", Locale.US).format(d), TimeUtils.formatPublishTime(old));
    }

    @Test
    public void timeAgoDropsOldItemsUnlessDaysAreIgnored() {
        CountryManager.setCountryCode("gh");
        // With the last flag false, anything older than a day gives an empty string.
        assertEquals("", TimeUtils.formatTimeAgo(ago(25 * HOUR), false, false));
        assertEquals("2h", TimeUtils.formatTimeAgo(ago(2 * HOUR + MIN), false, false));
        // The middle flag prefixes a middle dot and a space.
        assertEquals("\u00b7 2h", TimeUtils.formatTimeAgo(ago(2 * HOUR + MIN), true, false));
        // With the last flag true, an old item falls back to dateFormat. Only the length is
        // compared because the exact text depends on today's date.
        assertEquals(TimeUtils.dateFormat.format(new Date(ago(25 * HOUR))).length(),
                TimeUtils.formatTimeAgo(ago(25 * HOUR), false, true).length());
        // A zero timestamp gives an empty string rather than a huge age.
        assertEquals("", TimeUtils.formatTimeSince(0));
        assertEquals("3d ago", TimeUtils.formatTimeSince(ago(3 * DAY + HOUR)));
    }

    @Test
    public void rapidClicksWithinHalfASecondAreRejected() {
        // lastClickTime is static, so it is reset to keep the first click from counting as rapid.
        TimeUtils.lastClickTime = 0;
        SystemClock.setCurrentTimeMillis(10_000);
        assertFalse(TimeUtils.isRapidClick());
        SystemClock.setCurrentTimeMillis(10_400);
        assertTrue(TimeUtils.isRapidClick());
        // 10600 is 600 ms after the accepted click at 10000, so it passes. The rejected click at
        // 10400 did not move the reference, or 10600 would be only 200 ms after it.
        SystemClock.setCurrentTimeMillis(10_600);
        assertFalse(TimeUtils.isRapidClick());
    }
}

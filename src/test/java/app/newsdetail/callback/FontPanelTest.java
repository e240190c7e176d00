/*
 * Drives a FontPanel's up and down buttons against a FontSettings and checks the bounds. A step
 * past either end changes nothing and fires no callback. A step inside the range updates the
 * setting, writes it to the news preferences and calls the change callback once.
 */
package app.newsdetail.callback;

import static org.junit.Assert.assertEquals;

import app.base.BaseApplication;
import app.rx.SharedPrefsHelper;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontPanelTest {

    @Test
    public void stepsTheSavedSizeWithinItsBounds() {
        // Saving the maximum first means the panel's first tap on up lands on the upper bound.
        SharedPrefsHelper.getNewsPrefs().edit().putInt(FontSettings.FONT_SIZE, FontSettings.MAX_FONT_SIZE).commit();
        FontSettings settings = new FontSettings();
        int[] changes = {0};
        FontPanel panel = new FontPanel(BaseApplication.getContext(), settings, () -> changes[0]++);

        panel.findViewById(R.id.up_container).performClick();
        assertEquals(FontSettings.MAX_FONT_SIZE, settings.fontSize);
        assertEquals(0, changes[0]);

        // One step down from the maximum is the first change, so it is the only one that counts.
        panel.findViewById(R.id.down_container).performClick();
        assertEquals(FontSettings.MAX_FONT_SIZE - 1, settings.fontSize);
        assertEquals(FontSettings.MAX_FONT_SIZE - 1, SharedPrefsHelper.getNewsPrefs().getInt(FontSettings.FONT_SIZE, -1));
        assertEquals(1, changes[0]);

        // The field is set directly and not saved, which puts the panel at the lower bound for the
        // next tap on down.
        settings.fontSize = FontSettings.MIN_FONT_SIZE;
        panel.findViewById(R.id.down_container).performClick();
        assertEquals(FontSettings.MIN_FONT_SIZE, settings.fontSize);
        assertEquals(1, changes[0]);
    }
}

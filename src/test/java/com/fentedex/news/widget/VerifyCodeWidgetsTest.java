/*
 * Tests the two verification-code widgets. SmsInputView does not call its listener for five
 * digits, and for seven it calls onSmsInputFull exactly once with the current number cut to the
 * first six. CountdownButton disables its inner progress button while counting and shows the
 * seconds left. Starting it with zero re-enables the button and restores the plain label.
 */
package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeWidgetsTest {
    /**
     * Each test method gets a fresh instance of this class from JUnit, so every test builds its
     * widgets on a newly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void codeInputReportsOnlyAFullCode() {
        SmsInputView input = new SmsInputView(activity);
        List<String> full = new ArrayList<>();
        input.setInputListener(new SmsInputView.InputListener() {
            @Override
            public void onSmsInputFull() {
                full.add(input.getCurrentNumber().toString());
            }

            @Override
            public void onCodeEntered(CharSequence code) {
            }
        });
        input.setText("12345");
        assertTrue(full.isEmpty());
        // Seven digits produce a single call, and the number read back inside it is "123456", so
        // the seventh digit is not kept.
        input.setText("1234567");
        assertEquals("[123456]", full.toString());
        input.clear();
        assertEquals(0, input.getCurrentNumber().length());
    }

    @Test
    public void resendWaitsForTheCountdown() {
        CountdownButton button = new CountdownButton(activity);
        button.setText(R.string.resend_code);
        button.startCountdown(60);
        // Idling the main looper runs whatever the countdown has queued before the label and
        // enabled state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.progressButton.isEnabled());
        assertTrue(button.progressButton.textView.getText().toString().endsWith("(60s)"));
        // A countdown of zero ends the wait at once: the button is enabled again, the label shows
        // the plain resend text, and the button id stays R.id.countdown.
        button.startCountdown(0);
        assertTrue(button.progressButton.isEnabled());
        assertEquals(activity.getString(R.string.resend_code), button.progressButton.textView.getText().toString());
        assertEquals(R.id.countdown, button.progressButton.getId());
    }
}

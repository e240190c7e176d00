/*
 * Drives PasswordEditText through its inner input field. Typed whitespace is dropped from the
 * text. The show/hide toggle is visible only while there is text, and it switches the
 * transformation method. An attached error view shows the message given to setError and is hidden
 * when the error is cleared.
 */
package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordEditTextTest {

    @Test
    public void dropsSpacesTogglesVisibilityAndShowsErrors() {
        PasswordEditText field = new PasswordEditText(RuntimeEnvironment.getApplication());
        // "a b\tc" holds a space and a tab, and both are removed, leaving "abc".
        field.passwordInput.setText("a b\tc");
        assertEquals("abc", field.getText().toString());
        assertEquals(View.VISIBLE, field.toggleView.getVisibility());
        assertTrue(field.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);

        field.toggleView.performClick();
        // A null transformation method means the characters are shown in plain text, and the
        // toggle's label then offers "Hide".
        assertNull(field.passwordInput.getTransformationMethod());
        assertEquals("Hide", field.toggleView.getText().toString());

        field.passwordInput.setText("");
        assertEquals(View.GONE, field.toggleView.getVisibility());

        TextView error = new TextView(RuntimeEnvironment.getApplication());
        field.setErrorView(error);
        // setError both marks the field as activated and copies the message into the view
        // registered with setErrorView.
        field.setError("too short");
        assertTrue(field.isActivated());
        assertEquals("too short", error.getText().toString());
        field.setError(null);
        assertEquals(View.GONE, error.getVisibility());
    }
}

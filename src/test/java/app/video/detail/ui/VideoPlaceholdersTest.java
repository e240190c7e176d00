/*
 * Binds the two video detail placeholders and checks that their root background is a transparent
 * ColorDrawable, so the screen behind shows through. OopsPlaceholder has a fixed title.
 * RetryPlaceholder takes its title resource from its constructor, shows a retry button, and
 * answers false to isVisibleOnEmpty.
 */
package app.video.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.placeholder.EmptyState;

import com.transsnet.news.more.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaceholdersTest {

    private static View bind(EmptyState state) {
        Context context = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(context).inflate(state.getLayoutRes(), null);
        state.bindView(context, view);
        return view;
    }

    @Test
    public void errorStatesShowThroughAndTheRetryStateKeepsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        OopsPlaceholder oops = new OopsPlaceholder();
        View view = bind(oops);
        // The cast fails with ClassCastException if the layout's background is anything other than
        // a plain color.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(context.getString(R.string.withdraw_error3), oops.titleView.getText().toString());

        // R.string.failed goes in as the title, and the button text is the shared retry string.
        RetryPlaceholder retry = new RetryPlaceholder(R.string.failed);
        view = bind(retry);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(context.getString(R.string.failed), retry.titleView.getText().toString());
        assertEquals(context.getString(R.string.retry), retry.buttonView.getText().toString());
        // The retry state reports that it is not visible when the list is empty, so the message is
        // not replaced in that case.
        assertFalse(retry.isVisibleOnEmpty(context, view));
    }
}

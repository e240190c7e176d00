/*
 * Robolectric tests that inflate a placeholder state's own layout, bind it, and check what the
 * bound views show. A state built with a title resource shows that string as its title. A state
 * given a button resource gets a visible button with that text, and one built with zeros for its
 * other two resources gets a hidden button.
 */
package app.ui.placeholder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.transsnet.news.more.gh.R;

@RunWith(RobolectricTestRunner.class)
public class EmptyStateTest {

    /**
     * Inflates with no parent, then lets the state bind the view; the state's titleView and
     * buttonView fields are read only after this call.
     */
    private static View bind(EmptyState state) {
        Context context = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(context).inflate(state.getLayoutRes(), null);
        state.bindView(context, view);
        return view;
    }

    @Test
    public void bindsTitleAndButtonAndHidesAnUnsetButton() {
        NetErrorState netError = new NetErrorState();
        bind(netError);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.network_error_hint), netError.titleView.getText().toString());
        assertEquals(context.getString(R.string.retry), netError.buttonView.getText().toString());
        assertEquals(View.VISIBLE, netError.buttonView.getVisibility());

        // Zeros stand in for the two other resources, and the button then ends INVISIBLE rather
        // than GONE, so it still holds its space in the layout.
        EmptyState noButton = new EmptyState(0, R.string.time_out, 0);
        bind(noButton);
        assertEquals(View.INVISIBLE, noButton.buttonView.getVisibility());
        assertEquals(context.getString(R.string.time_out), noButton.titleView.getText().toString());
    }
}

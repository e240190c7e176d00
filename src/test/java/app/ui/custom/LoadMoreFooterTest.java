/*
 * Checks LoadMoreFooter's two modes. While loading it shows the loading text and returns 10 from
 * onFinish as its finish delay. After setNoMoreData(true) it shows the no-more text with the
 * loading image hidden, ignores state and drag changes, and returns 0. Clearing the flag brings
 * the image back, and its scale follows the drag percent.
 */
package app.ui.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreFooterTest {

    @Test
    public void noMoreDataFreezesTheFooterUntilCleared() {
        LoadMoreFooter footer = new LoadMoreFooter(RuntimeEnvironment.getApplication());
        RefreshLayout layout = new RefreshLayout() {
        };
        footer.onStateChanged(layout, RefreshState.None, RefreshState.Loading);
        assertEquals("Loading more…", footer.titleView.getText().toString());
        // A successful finish while loading asks for a 10 ms delay.
        assertEquals(10, footer.onFinish(layout, true));

        footer.setNoMoreData(true);
        assertEquals("No more content", footer.titleView.getText().toString());
        assertEquals(View.GONE, footer.loadingImage.getVisibility());
        // State and drag changes while no more data is set leave both the text and the image
        // untouched.
        footer.onStateChanged(layout, RefreshState.None, RefreshState.Loading);
        footer.onMoving(true, 0.5f, 10, 50, 100);
        assertEquals("No more content", footer.titleView.getText().toString());
        assertEquals(View.GONE, footer.loadingImage.getVisibility());
        assertEquals(0, footer.onFinish(layout, true));

        footer.setNoMoreData(false);
        assertEquals(View.VISIBLE, footer.loadingImage.getVisibility());
        // At 10% drag the image scale is 0.1 while its alpha is 0.4, so alpha does not simply
        // equal the percent.
        footer.onMoving(true, 0.1f, 5, 50, 100);
        assertEquals(0.1f, footer.loadingImage.getScaleX(), 1e-6);
        assertEquals(0.4f, footer.loadingImage.getAlpha(), 1e-6);
    }
}

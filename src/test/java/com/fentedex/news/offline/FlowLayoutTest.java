/*
 * Lays out three 40×10 tags in a FlowLayout that is exactly 100 pixels wide. It checks that the
 * third tag wraps onto a second row and that clicking the third tag reports position 2 to the item
 * click listener.
 */
package com.fentedex.news.offline;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.offline.ItemPanelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void tagsWrapToANewRowAndATapReportsItsPosition() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(new ItemPanelAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
                view.setText(s);
                return view;
            }
        });
        // A one-element array lets the lambda store the clicked position; -1 means no click yet.
        int[] clicked = {-1};
        layout.setOnItemClickListener((view, position, parent) -> clicked[0] = position);

        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // Two tags fit on the first row (40 + 40 = 80 ≤ 100), but a third would reach 120. The
        // third tag therefore starts a second row at left 0 and top 10, and the height comes to 2
        // × 10 = 20.
        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());

        layout.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }
}

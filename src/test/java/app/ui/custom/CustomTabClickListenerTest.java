/*
 * Checks that CustomTabClickListener finds a tapped view's index in the layout's tab container and
 * compares it with the ViewPager's current item. A tap on another tab is reported as a selection
 * and a tap on the shown tab as a reselection. A view outside the container produces no call.
 */
package app.ui.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.widget.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTabClickListenerTest {

    @Test
    public void aTapSelectsOtherTabsAndReselectsTheShownOne() {
        Context context = RuntimeEnvironment.getApplication();
        CustomTabLayout layout = new CustomTabLayout(context, null);
        // The pager starts on item 0, which is what the taps are compared against.
        layout.viewPager = new ViewPager(context);
        // A two-page adapter makes indexes 0 and 1 valid pages.
        layout.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        List<String> calls = new ArrayList<>();
        layout.tabSelectListener = new CustomTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                calls.add("select " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselect " + position);
            }
        };
        View first = new View(context);
        View second = new View(context);
        // The tab index is the view's position in tabContainer, so the order added makes first 0
        // and second 1.
        layout.tabContainer.addView(first);
        layout.tabContainer.addView(second);
        CustomTabClickListener listener = new CustomTabClickListener(layout);
        // The pager shows 0, so tapping index 1 gives "select 1". Tapping the first view then
        // gives "reselect 0", so the current item is still 0 at that second tap.
        listener.onClick(second);
        listener.onClick(first);
        // A view outside the container is ignored, and the list stays at two entries.
        listener.onClick(new View(context));
        assertEquals("[select 1, reselect 0]", calls.toString());
    }
}

/*
 * Handles a click on a tab in a CustomTabLayout by finding the tab's index in the tab container.
 * It reports a selection when the view pager shows another page and a reselection when it already
 * shows that page.
 */
package app.ui.custom;

import android.view.View;

import com.fentedex.news.widget.CustomTabLayout;

public class CustomTabClickListener implements View.OnClickListener {

    public final CustomTabLayout layout;

    public CustomTabClickListener(CustomTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        int index = layout.tabContainer.indexOfChild(view);
        // -1 means the clicked view isn't a direct child of the container, so the click is
        // ignored.
        if (index != -1) {
            //第一次切换item
            if (layout.viewPager.getCurrentItem() != index) {
                if (layout.tabSelectListener != null) {
                    layout.tabSelectListener.onTabSelected(index);
                }
            } else {
                if (layout.tabSelectListener != null) {
                    layout.tabSelectListener.onTabReselected(index);
                }
            }
        }
    }
}

/*
 * ViewPager2 page-change callback for the detail activity; each of its three overrides only passes
 * the event on to the base class, so page changes trigger nothing here.
 */
package app.microblog.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;

public class DetailPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final MicroBlogDetailActivity activity;

    public DetailPageChangeCallback(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}

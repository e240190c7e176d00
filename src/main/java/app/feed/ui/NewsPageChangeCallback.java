/*
 * Turns ViewPager2 page selections into channel-click reports on the news fragment; the
 * scroll-state and scroll-offset callbacks only pass through to the base class.
 */
package app.feed.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.fragment.NewsFragment;

public class NewsPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final NewsFragment fragment;

    public NewsPageChangeCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // position is the index of the newly selected page as ViewPager2 delivers it, passed
        // unchanged to reportChannelClick.
        fragment.reportChannelClick(position);
    }
}

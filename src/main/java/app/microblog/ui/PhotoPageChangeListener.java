/*
 * Page listener for the photo viewer that records the selected position and updates the one-based
 * page indicator.
 */
package app.microblog.ui;

import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;

import java.util.Locale;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MicroBlogPhotoActivity activity;

    public PhotoPageChangeListener(MicroBlogPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // Example: position 0 of 5 photos shows 1/5; Locale.US keeps the digits ASCII whatever the
        // device locale, and the total is read from microblogVOS on each change.
        activity.pageIndicator.setText(
            String.format(Locale.US,
                "%d/%d", position + 1, activity.data.microblogVOS.size())
        );
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

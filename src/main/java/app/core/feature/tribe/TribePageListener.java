package app.core.feature.tribe;

import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.tribe.TribeHomePageActivity;

/**
 * Reports each tab (Latest, Hot, About) the user switches to on a tribe page.
 */
public class TribePageListener extends ViewPager.SimpleOnPageChangeListener {
    public final TribeHomePageActivity activity;

    public TribePageListener(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        TribeHomePageActivity.trackTabClick(activity, position);
    }
}

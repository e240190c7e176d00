/*
 * Gives the HeaderViewPager scroll callback a reference to NewsDetailActivity and adds no
 * behaviour of its own.
 */
package app.newsdetail.callback;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.newsdetail.view.HeaderViewPager;

public class HeaderScrollCallback implements HeaderViewPager.ScrollCallback {

    public final NewsDetailActivity activity;

    public HeaderScrollCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }
}

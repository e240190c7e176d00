package app.ui.listener;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentedex.news.activity.HeadlineActivity;

/**
 * The headline list's layout: a vertical list that does not scroll while the activity refreshes
 * it, so no row is touched while the list is being replaced.
 */
public class HeadlineLayoutManager extends LinearLayoutManager {
    public final HeadlineActivity activity;

    public HeadlineLayoutManager(Context context, HeadlineActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return !activity.refreshing && super.canScrollVertically();
    }
}

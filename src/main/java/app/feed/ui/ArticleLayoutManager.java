package app.feed.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.fragment.ArticleListFragment;

/**
 * The feed list's vertical layout: after each layout pass the fragment's exposure tracker checks
 * which cards are now on screen.
 */
public class ArticleLayoutManager extends LinearLayoutManager {

    public final ArticleListFragment fragment;

    public ArticleLayoutManager(ArticleListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (fragment.exposureTracker != null) {
            fragment.exposureTracker.checkExposure(fragment.articleRecycler);
        }
    }
}

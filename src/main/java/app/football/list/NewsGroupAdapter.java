/*
 * Sticky header provider for the news list that takes each header's text from the subTitle of the
 * presenter's item at the given position, reaching the presenter through NewsListFragment's static
 * accessors.
 */
package app.football.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.follow.recommend.FollowListPresenter;
import app.widget.sticky.HeaderProvider;

import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.gh.R;

public class NewsGroupAdapter implements HeaderProvider {

    public final NewsListFragment fragment;
    public final Context context;

    public NewsGroupAdapter(NewsListFragment newsListFragment, Context context) {
        this.fragment = newsListFragment;
        this.context = context;
    }

    @Override
    public String getGroupName(int pos) {
        // Null rather than an empty string is returned when the presenter holds no data;
        // getGroupView has no such check.
        if (((FollowListPresenter) NewsListFragment.getPresenter(fragment)).getDatas().isEmpty()) {
            return null;
        }
        return NewsListFragment.presenterOf(fragment).getData(pos).subTitle;
    }

    @Override
    public View getGroupView(int pos) {
        // Uses the post-history header layout, not the h2h one, and is inflated without a parent.
        TextView t = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_post_history_header, null, false);
        t.setText(NewsListFragment.presenterOf(fragment).getData(pos).subTitle);
        return t;
    }
}

/*
 * A sticky-header provider for search results that groups rows by each item's subTitle and builds
 * a header view showing that subtitle. Both methods read the item at the given position from the
 * fragment's presenter.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.widget.sticky.HeaderProvider;

import com.fentedex.news.search.fragment.SearchResultFragment;
import com.transsnet.news.more.gh.R;

public class SearchResultSubtitleProvider implements HeaderProvider {
    public final SearchResultFragment fragment;

    public SearchResultSubtitleProvider(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public String getGroupName(int i) {
        return this.fragment.presenter.getData(i).subTitle;
    }

    @Override
    public View getGroupView(int i) {
        Context context = this.fragment.getContext();
        // When the fragment is not attached to a context, no header view is built and null is
        // returned.
        if (context != null) {
            // Inflated with no parent and attachToRoot false, so the caller decides where the view
            // is placed.
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_subtitle, null, false);
            view.setText(this.fragment.presenter.getData(i).subTitle);
            return view;
        }
        return null;
    }
}

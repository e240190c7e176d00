package shared.app.news.explore;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fentedex.news.explore.ExploreFragment;
import com.fentedex.news.explore.presenter.ExplorePresenter;

/**
 * Widths in the explore grid of 6 spans: entries and labels take 2 (three a row), the labels'
 * header the whole row.
 */
public class ExploreSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final ExploreFragment fragment;

    public ExploreSpanLookup(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        ExplorePresenter presenter = (ExplorePresenter) ExploreFragment.getPresenter(fragment);
        return ExplorePresenter.LABELS_HEADER.equals(presenter.items.get(position)) ? 6 : 2;
    }
}

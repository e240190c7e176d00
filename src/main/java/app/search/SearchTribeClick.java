package app.search;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.fragment.SearchResultFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;

/**
 * Click handler for a tribe search result. It logs the click under search_tribes and opens the
 * tribe home page by id, without writing search history.
 */
public final class SearchTribeClick extends c0.q.c.i implements c0.q.b.l {
    public final SearchResultFragment $tmp0_rcvr;

    public SearchTribeClick(SearchResultFragment searchResultFragment) {
        super(1);
        this.$tmp0_rcvr = searchResultFragment;
    }

    @Override
    public Object invoke(Object o) {
        SearchTribe it = (SearchTribe) o;
        c0.q.c.h.c(it, "it");
        Report.Builder builder = new Report.Builder();
        builder.itemId = it.getId();
        builder.action = "10";
        builder.refer = "search_tribes";
        Analytics.reportOrQueue(builder.build());
        TribeHomePageActivity.launch(this.$tmp0_rcvr.getActivity(), it.getId());
        return c0.m.a;
    }
}

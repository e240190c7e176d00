/*
 * Handles a tap on a searched tribe as a one-argument Kotlin function. It reports the click with
 * refer "search_tribes" and then launches the tribe home page for that tribe's id; it records no
 * search history.
 */
package app.search;

import app.analytics.Analytics;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.fragment.SearchTribeFragment;
import com.fentedex.news.tribe.TribeHomePageActivity;

public final class SearchTribeClick extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final SearchTribeFragment fragment;

    public SearchTribeClick(SearchTribeFragment searchResultFragment) {
        super(1);
        this.fragment = searchResultFragment;
    }

    @Override
    public Object invoke(Object o) {
        SearchTribe it = (SearchTribe) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        Report.Builder builder = new Report.Builder();
        builder.itemId = it.getId();
        builder.action = "10";
        builder.refer = "search_tribes";
        Analytics.reportOrQueue(builder.build());
        // getActivity returns null while the fragment is detached, and that value is passed
        // straight to launch.
        TribeHomePageActivity.launch(this.fragment.getActivity(), it.getId());
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Handles a tap on a searched person as a one-argument Kotlin function. It first reports the
 * click, then records the person in people search history, and finally opens that person's follow
 * page from the fragment's activity before returning Unit.
 */
package app.search;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.search.history.HistoryUtilsKt;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.fragment.SearchPeopleFragment;

public final class SearchPeopleClick extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final SearchPeopleFragment fragment;

    public SearchPeopleClick(SearchPeopleFragment searchPeopleFragment) {
        super(1);
        this.fragment = searchPeopleFragment;
    }

    @Override
    public Object invoke(Object o) {
        SearchPeople it = (SearchPeople) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        Report.Builder builder = new Report.Builder();
        builder.itemId = it.getId();
        builder.action = "10";
        // The refer string matches the tag passed to the follow page below, so the report and the
        // opened page carry the same source.
        builder.refer = "search_people";
        Analytics.reportOrQueue(builder.build());
        // Builds the history entry from the name, follow type, id, follower count and logo; the
        // follower count is unboxed with intValue, so a null count throws here, before the page
        // opens.
        HistoryUtilsKt.addPeopleHistory(new SearchAutoComplete(it.getName(), null, 0, it.getFollowType(), it.getId(),
                it.getFollower().intValue(), it.getLogo(), false, null));
        FragmentActivity activity = this.fragment.getActivity();
        FollowLabelData data = new FollowLabelData();
        data.id = it.getId();
        data.followType = it.getFollowType();
        NewsUtils.openFollowPage(activity, data, new String[]{"search_people"});
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * A click listener for a see-all entry in search results. It reports a "see_result" button click,
 * opens the search result screen for the entry's name, and saves that name as a text history
 * entry.
 */
package app.search.click;

import android.content.Context;
import android.view.View;

import app.analytics.Analytics;
import app.search.history.HistoryUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.fentedex.news.search.ui.SearchResultActivity;

public final class SearchResultSeeAllClick implements View.OnClickListener {
    public final SearchResultTextFor textFor;

    public SearchResultSeeAllClick(SearchResultTextFor searchResultTextFor) {
        this.textFor = searchResultTextFor;
    }

    @Override
    public final void onClick(View view) {
        Report.Builder builder = new Report.Builder();
        builder.action = "button_click";
        builder.refer = "see_result";
        Analytics.reportOrQueue(builder.build());
        // The Kotlin null checks on the view and its context throw before the result screen is
        // launched.
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        SearchResultActivity.SearchLauncher.launch(context, this.textFor.getName());
        // The entry carries only the name, with every other field null, zero or false; people
        // entries also carry an id, follow type and logo.
        HistoryUtilsKt.addTextHistory(new SearchAutoComplete(this.textFor.getName(), null, 0, null, null, 0, null, false, null));
    }
}

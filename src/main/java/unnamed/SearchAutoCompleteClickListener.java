/*
 * Click handlers for one search suggestion or history entry: kind 0 removes the entry from the
 * text search history and kind 1 runs a search for it. Each path first sends an analytics report
 * through Analytics.reportOrQueue whose itemId is the entry's id, or its name when the id is null.
 * Kind 1 then opens SearchResultActivity with the entry's name and records the entry with
 * addTextHistory. Other kinds throw NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.analytics.Analytics;
import app.search.history.HistoryUtilsKt;
import app.search.history.SaveHistoryJob;

import com.fentedex.common.report.Report;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.ui.SearchResultActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class SearchAutoCompleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object searchItem;

    public SearchAutoCompleteClickListener(int i, Object obj) {
        this.kind = i;
        this.searchItem = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            Report.Builder builder = new Report.Builder();
            String id = ((SearchAutoComplete) this.searchItem).getId();
            // An entry with no id is reported by name, so id null with name "weather" gives itemId
            // "weather".
            builder.itemId = id == null ? ((SearchAutoComplete) this.searchItem).getName() : id;
            builder.action = "button_click";
            builder.refer = "clear_wd";
            Analytics.reportOrQueue(builder.build());
            SearchAutoComplete searchAutoComplete = (SearchAutoComplete) this.searchItem;
            Intrinsics.checkParameterIsNotNull(searchAutoComplete, "searchAutoComplete");
            // Drops every history entry with this name and saves the rest in the background
            Iterable textHistory = HistoryUtilsKt.getTextHistory();
            // Matching is by name only, so entries with the same name but other ids or types are
            // dropped too, and when nothing matches the whole history is written back unchanged.
            ArrayList arrayList = new ArrayList();
            Iterator iterator = textHistory.iterator();
            // The outer loop runs only once: the inner loop drains the iterator, and the return
            // then ends the method.
            while (true) {
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (!Intrinsics.areEqual(((SearchAutoComplete) next).getName(), searchAutoComplete.getName())) {
                        arrayList.add(next);
                    }
                }
                List resultList = CollectionsKt.toMutableList((Collection) arrayList);
                Gson gson = new Gson();
                // The JSON is written by a SaveHistoryJob launched in GlobalScope on the IO
                // dispatcher, so the click returns before the save finishes and the job is not
                // tied to the view's lifecycle.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveHistoryJob(gson.toJson(resultList), null));
                return;
            }
        } else if (i == 1) {
            int type = ((SearchAutoComplete) this.searchItem).getType();
            // The refer tag depends on the type: 0 gives "recent_search_wd", 1 or 2 gives
            // "match_wd", and 11 gives "hot_search", while any other type sends no report but
            // still searches.
            if (type != 0) {
                if (type == 1 || type == 2) {
                    Report.Builder builder = new Report.Builder();
                    String id2 = ((SearchAutoComplete) this.searchItem).getId();
                    builder.itemId = id2 == null ? ((SearchAutoComplete) this.searchItem).getName() : id2;
                    builder.action = "10";
                    builder.refer = "match_wd";
                    Analytics.reportOrQueue(builder.build());
                } else if (type == 11) {
                    Report.Builder builder = new Report.Builder();
                    String id3 = ((SearchAutoComplete) this.searchItem).getId();
                    builder.itemId = id3 == null ? ((SearchAutoComplete) this.searchItem).getName() : id3;
                    builder.action = "10";
                    builder.refer = "hot_search";
                    Analytics.reportOrQueue(builder.build());
                }
            } else {
                Report.Builder builder = new Report.Builder();
                String id4 = ((SearchAutoComplete) this.searchItem).getId();
                builder.itemId = id4 == null ? ((SearchAutoComplete) this.searchItem).getName() : id4;
                builder.action = "10";
                builder.refer = "recent_search_wd";
                Analytics.reportOrQueue(builder.build());
            }
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            Context context = view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
            // The search starts from the clicked view's context before addTextHistory records the
            // entry.
            SearchResultActivity.SearchLauncher.launch(context, ((SearchAutoComplete) this.searchItem).getName());
            HistoryUtilsKt.addTextHistory((SearchAutoComplete) this.searchItem);
        } else {
            throw null;
        }
    }
}

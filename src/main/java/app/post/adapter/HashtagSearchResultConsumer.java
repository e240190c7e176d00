/*
 * Rebuilds the hashtag suggestion list from a search response. A bizCode of 10000 counts as
 * success: the results are cleared and refilled from the response data. When the last keyword is
 * non-empty, an entry for the keyword itself is placed at position 0. The list is then shown only
 * if it has entries, the adapter is refreshed, and the view scrolls to the top. Any other code
 * hides the list but leaves the previous results in searchResults.
 */
package app.post.adapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.fentedex.common.data.BaseResponse;
import com.news.publication.adapter.HashtagAdapter;
import com.news.publication.data.SearchResult;
import com.news.publication.ui.SelectHashtagActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class HashtagSearchResultConsumer<T> implements Consumer<BaseResponse<List<SearchResult>>> {
    public final SelectHashtagActivity activity;
    public final HashtagAdapter adapter;

    public HashtagSearchResultConsumer(SelectHashtagActivity activity, HashtagAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(BaseResponse<List<SearchResult>> t) {
        BaseResponse it = t;
        if (it.bizCode == 10000) {
            activity.searchResults.clear();
            CharSequence charSequence = activity.searchKeyword;
            boolean z2 = true;
            if (charSequence != null) {
                // With an empty keyword no leading entry is added, so the list holds only the
                // server results.
                boolean z = charSequence.length() > 0;
                if (!z) {
                    z2 = false;
                }
                if (z2) {
                    // the typed keyword always goes first; an existing match is moved there
                    SearchResult it2 = new SearchResult();
                    it2.tag = activity.searchKeyword;
                    // If the response has null data, the list ends up holding just the keyword
                    // entry, with its id left unset.
                    if (it.data != null) {
                        List datas = (List<SearchResult>) activity.searchResults;
                        List list = (List) it.data;
                        datas.addAll(list);
                        Iterator iterator = activity.searchResults.iterator();
                        Intrinsics.checkExpressionValueIsNotNull(iterator, "datas.iterator()");

                        Iterator iterator2 = iterator;
                        while (true) {
                            if (!iterator2.hasNext()) {
                                break;
                            }
                            Object next = iterator2.next();
                            Intrinsics.checkExpressionValueIsNotNull(next, "iterator.next()");
                            SearchResult searchResult = (SearchResult) next;
                            // Worked example: keyword "cat" with results [dog, cat(id 7)] becomes
                            // [cat(id 7), dog]. The server's own matching row is removed so the
                            // tag does not appear twice, and its id is carried over. Only the
                            // first match is removed.
                            if (Intrinsics.areEqual(searchResult.tag, activity.searchKeyword)) {
                                it2.id = searchResult.id;
                                iterator2.remove();
                                break;
                            }
                        }
                    }
                    activity.searchResults.add(0, it2);
                }
            }
            // A non-empty keyword always inserts an entry, so this branch hides the list only when
            // the keyword is null or empty and the response brought no results.
            if (activity.searchResults.isEmpty()) {
                RecyclerView recyclerView = (RecyclerView) activity._$_findCachedViewById(ViewIds.search_list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "search_list");
                recyclerView.setVisibility(View.GONE);
            } else {
                RecyclerView recyclerView = (RecyclerView) activity._$_findCachedViewById(ViewIds.search_list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "search_list");
                recyclerView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
            ((RecyclerView) activity._$_findCachedViewById(ViewIds.search_list)).scrollToPosition(0);
            return;
        }

        RecyclerView recyclerView3 = (RecyclerView) activity._$_findCachedViewById(ViewIds.search_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "search_list");
        recyclerView3.setVisibility(View.GONE);
    }
}

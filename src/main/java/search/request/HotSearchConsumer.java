/*
 * Turns a hot-search response into search suggestions on the given SearchViewModel. For a
 * non-empty data list, it replaces the suggestions with a HotSearchTitle header followed by one
 * type-11 SearchAutoComplete per entry, then calls publishResults. Each entry's name serves as
 * both the id and the name. A null or empty list leaves the existing suggestions in place and
 * publishes nothing.
 */
package search.request;

import kotlin.collections.CollectionsKt;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.HotSearch;
import com.fentedex.news.search.data.HotSearchTitle;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.functions.Consumer;

public final class HotSearchConsumer<T> implements Consumer {
    public final SearchViewModel viewModel;

    public HotSearchConsumer(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        // The data field is cast without a check, so a payload that is not a collection throws
        // ClassCastException here.
        Collection<HotSearch> list = (Collection<HotSearch>) response.data;
        boolean empty = true;
        if (list != null && !list.isEmpty()) {
            empty = false;
        }
        if (!empty) {
            this.viewModel.suggestions.clear();
            this.viewModel.suggestions.add(new HotSearchTitle());
            Iterable<HotSearch> iterable = (Iterable) response.data;
            // The list is presized to the data's size, or to 10 when the data is not a Collection.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (HotSearch hotSearch : iterable) {
                SearchAutoComplete searchAutoComplete = new SearchAutoComplete();
                searchAutoComplete.setId(hotSearch.name);
                searchAutoComplete.setName(hotSearch.name);
                searchAutoComplete.setType(11);
                arrayList.add(searchAutoComplete);
            }
            // For example, entries "a" and "b" give the suggestions [title, a, b].
            this.viewModel.suggestions.addAll(arrayList);
            this.viewModel.publishResults();
        }
    }
}

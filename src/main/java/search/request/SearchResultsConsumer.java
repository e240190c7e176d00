/*
 * Builds the result list for a search response and posts it to the view model's resultsLiveData.
 * Only bizCode 10000 is handled; any other code leaves the results unchanged. Entries of type 2
 * get a '#' prefix, which changes the received objects themselves. A SearchResultTextFor for
 * lastQuery is inserted at searchIndex or appended, and after posting, mPaused is set to true.
 */
package search.request;

import kotlin.collections.CollectionsKt;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class SearchResultsConsumer<T> implements Consumer {
    public final SearchViewModel viewModel;

    public SearchResultsConsumer(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (response.bizCode == 10000) {
            ArrayList arrayList = new ArrayList();
            ArrayList mapped = null;
            // Null data skips the mapping, so the posted list holds only the query entry.
            Iterable<SearchAutoComplete> iterable = (List) response.data;
            if (iterable != null) {
                mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (SearchAutoComplete searchAutoComplete : iterable) {
                    if (searchAutoComplete.getType() == 2) {
                        StringBuilder builder = new StringBuilder().append('#');
                        builder.append(searchAutoComplete.getName());
                        // For example, a type-2 entry named "news" becomes "#news".
                        searchAutoComplete.setName(builder.toString());
                    }
                    mapped.add(searchAutoComplete);
                }
            }
            List<SearchAutoComplete> mappedList = mapped;
            boolean empty = false;
            if (mappedList == null || mappedList.isEmpty()) {
                empty = true;
            }
            if (!empty) {
                arrayList.addAll(mappedList);
            }
            // Place the query entry at searchIndex when that is a valid position, else at the end
            long index = this.viewModel.searchIndex;
            // Both bounds are inclusive: with 3 results, index 0 puts the query first and index 3
            // appends it, while -1 or 5 fall through to the end.
            if (index <= ((long) arrayList.size()) && index >= 0) {
                arrayList.add((int) index, new SearchResultTextFor(this.viewModel.lastQuery));
            } else {
                arrayList.add(new SearchResultTextFor(this.viewModel.lastQuery));
            }
            // postValue hands the list to the main thread later, so a quick later post can replace
            // it before observers see it.
            this.viewModel.resultsLiveData.postValue(arrayList);
            this.viewModel.mPaused = true;
        }
    }
}

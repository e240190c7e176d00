/*
 * Maps a query string to an Observable of search responses and records it as the view model's
 * lastQuery. A non-empty query calls SearchApiService.search, with errors replaced by an empty
 * BaseResponse, so a failed request emits an empty response instead of an error.
 */
package search.request;

import app.network.ServiceFactory;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.net.SearchApiService;
import com.fentedex.news.search.viewmodel.SearchViewModel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class SearchQueryFunction<T, R> implements Function {
    public final SearchViewModel viewModel;

    public SearchQueryFunction(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public Object apply(Object value) {
        String str = (String) value;
        // The query is stored before any request so that SearchResultsConsumer labels its results
        // with this query.
        this.viewModel.lastQuery = str;
        // An empty query yields an empty response without a request
        if (str.length() == 0) {
            return Observable.just(new BaseResponse());
        }
        return ServiceFactory.create(SearchApiService.class).search(str).onErrorReturn(EmptyResponseOnError.INSTANCE);
    }
}

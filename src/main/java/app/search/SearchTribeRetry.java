/*
 * A no-argument Kotlin function that invokes the retry callback held by the repository of the
 * fragment's tribe view model, then returns Unit.
 */
package app.search;

import com.fentedex.news.search.fragment.SearchTribeFragment;

public final class SearchTribeRetry extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final SearchTribeFragment fragment;

    public SearchTribeRetry(SearchTribeFragment searchResultFragment) {
        super(0);
        this.fragment = searchResultFragment;
    }

    @Override
    public Object invoke() {
        // The view model is looked up from the fragment on each call, not captured when the
        // function is built.
        this.fragment.getTribeViewModel().repository.retry.invoke();
        return kotlin.Unit.INSTANCE;
    }
}

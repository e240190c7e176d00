/*
 * A no-argument Kotlin function that invokes the retry callback held by the repository of the
 * fragment's people view model, then returns Unit.
 */
package app.search;

import com.fentedex.news.search.fragment.SearchPeopleFragment;

public final class SearchPeopleRetry extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final SearchPeopleFragment fragment;

    public SearchPeopleRetry(SearchPeopleFragment searchPeopleFragment) {
        super(0);
        this.fragment = searchPeopleFragment;
    }

    @Override
    public Object invoke() {
        // The view model is looked up from the fragment on each call, not captured when the
        // function is built.
        this.fragment.getViewModelInstance().repository.retry.invoke();
        return kotlin.Unit.INSTANCE;
    }
}

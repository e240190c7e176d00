/*
 * A no-argument Kotlin function that invokes the retry callback held by the repository of the
 * fragment's topics view model, then returns Unit.
 */
package app.search;

import com.fentedex.news.search.fragment.SearchTopicsFragment;

public final class SearchTopicRetry extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final SearchTopicsFragment fragment;

    public SearchTopicRetry(SearchTopicsFragment searchTopicsFragment) {
        super(0);
        this.fragment = searchTopicsFragment;
    }

    @Override
    public Object invoke() {
        // The view model is looked up from the fragment on each call, not captured when the
        // function is built.
        this.fragment.getTopicsViewModel().repository.retry.invoke();
        return kotlin.Unit.INSTANCE;
    }
}

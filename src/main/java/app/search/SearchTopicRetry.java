package app.search;

import com.fentedex.news.search.fragment.SearchTopicsFragment;

/**
 * Retry action for the topic search list. It delegates to the fragment's topics view model.
 */
public final class SearchTopicRetry extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final SearchTopicsFragment $tmp0_rcvr;

    public SearchTopicRetry(SearchTopicsFragment searchTopicsFragment) {
        super(0);
        this.$tmp0_rcvr = searchTopicsFragment;
    }

    @Override
    public Object invoke() {
        this.$tmp0_rcvr.getTopicsViewModel().repository.retry.invoke();
        return kotlin.Unit.INSTANCE;
    }
}

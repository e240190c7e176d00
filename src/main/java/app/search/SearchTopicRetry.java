package app.search;

import com.fentedex.news.search.fragment.SearchTopicsFragment;

/**
 * Retry action for the topic search list. It delegates to the fragment's topics view model.
 */
public final class SearchTopicRetry extends c0.q.c.i implements c0.q.b.a {
    public final SearchTopicsFragment $tmp0_rcvr;

    public SearchTopicRetry(SearchTopicsFragment searchTopicsFragment) {
        super(0);
        this.$tmp0_rcvr = searchTopicsFragment;
    }

    @Override
    public Object invoke() {
        SearchTopicsFragment.access$getTopicsViewModel(this.$tmp0_rcvr).retry();
        return c0.m.a;
    }
}

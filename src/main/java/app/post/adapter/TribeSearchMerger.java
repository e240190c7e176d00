/*
 * Builds a tribe suggestion stream from one response. Joined tribes come from
 * TribeSuggestionSource, and recommended tribes come from the response's recommend list. Each part
 * is mapped to Pairs by TribePairMapper, with mode 0 for joined tribes and mode 1 for recommended
 * ones.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.TribeSuggestion;
import com.news.publication.ui.SelectTribeActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class TribeSearchMerger<T, R> implements Function {
    public final SelectTribeActivity activity;

    public TribeSearchMerger(SelectTribeActivity selectTribeActivity) {
        this.activity = selectTribeActivity;
    }

    @Override
    public Object apply(Object baseResponse) {
        // concatWith starts the recommended part only after the joined part completes, which keeps
        // the two groups in order. The recommend list must be non-null for fromIterable.
        BaseResponse baseResponse2 = (BaseResponse) baseResponse;
        // Joined tribes first, then up to ten recommended ones
        return Observable.create(new TribeSuggestionSource<>(baseResponse2)).map(new unnamed.TribePairMapper<>(0, this))
                .concatWith(Observable.fromIterable(((TribeSuggestion) baseResponse2.data).recommend).take(10L)
                .map(new unnamed.TribePairMapper<>(1, this)));
    }
}

/*
 * Feeds the joined tribes of a suggestion response into an Observable. The response's own joined
 * list is reordered in place, so any other holder of that list also sees the sorted order.
 * Emission always ends with onComplete, and a null joined list completes with no items.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.TribesBean;
import com.news.publication.data.TribeSuggestion;

import java.util.Collections;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class TribeSuggestionSource<T> implements ObservableOnSubscribe<TribesBean> {
    public final BaseResponse response;

    public TribeSuggestionSource(BaseResponse baseResponse) {
        this.response = baseResponse;
    }

    @Override
    public final void subscribe(ObservableEmitter<TribesBean> observableEmitter) {
        // Emits the joined tribes, most members first, at most ten of them
        List<TribesBean> list = ((TribeSuggestion) this.response.data).joined;
        if (list != null) {
            // A list with zero or one item is already in order, so the sort is skipped.
            if (list.size() > 1) {
                MembersDescComparator<TribesBean> comparator = new MembersDescComparator<>();
                if (list.size() > 1) {
                    Collections.sort(list, comparator);
                }
            }
            // With 14 joined tribes, only the sorted indices 0 to 9 are emitted, while with 7 all
            // seven are.
            if (list.size() > 10) {
                for (TribesBean tribesBean : list.subList(0, 10)) {
                    observableEmitter.onNext(tribesBean);
                }
            } else {
                for (TribesBean tribesBean : list) {
                    observableEmitter.onNext(tribesBean);
                }
            }
        }
        // Completion is signalled on every path, which lets a concatenated stream move on to its
        // next part.
        observableEmitter.onComplete();
    }
}

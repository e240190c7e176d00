/*
 * Turns each typed keyword into a hashtag search request. The keyword is stored on the activity,
 * where the result consumer reads it to build the leading entry. Request errors are replaced by
 * the value of EmptyResponseFallbackSecond, so one failure does not end the keyword stream.
 */
package app.post.adapter;

import app.network.ServiceFactory;
import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectHashtagActivity;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagSearchMapper<T, R> implements Function {
    public final SelectHashtagActivity activity;

    public HashtagSearchMapper(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) {
        String it = (String) t;
        Intrinsics.checkParameterIsNotNull(it, "it");
        activity.searchKeyword = it;
        return ServiceFactory.create(ApiService.class).search(it)
                .onErrorReturn(EmptyResponseFallbackSecond.INSTANCE);
    }
}

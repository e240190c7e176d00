/*
 * Turns a tribe query into a search request, storing the query on the activity first. Request
 * errors become a default BaseResponse through ErrorToEmptyResponseMapper, so the query stream
 * keeps running after a failure.
 */
package app.post.adapter;

import app.network.ServiceFactory;
import com.news.publication.net.ApiService;
import com.news.publication.ui.SelectTribeActivity;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class TribeSearchMapper<T, R> implements Function {
    public final SelectTribeActivity activity;

    public TribeSearchMapper(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object t) {
        String it = (String) t;
        Intrinsics.checkParameterIsNotNull(it, "it");
        activity.tribeQuery = it;
        return ServiceFactory.create(ApiService.class).searchTribe(it)
                .onErrorReturn(ErrorToEmptyResponseMapper.INSTANCE);
    }
}

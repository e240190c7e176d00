/*
 * Turns one follow-label response into a stream of its data items, emitted one by one, so later
 * operators can filter and mark each label separately.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseFlattener<T, R> implements Function<BaseResponse<List<FollowLabelData>>, Observable<FollowLabelData>> {

    public static final ResponseFlattener INSTANCE = new ResponseFlattener();

    @Override
    public final Observable<FollowLabelData> apply
            (BaseResponse<List<FollowLabelData>> it) {
        return Observable.fromIterable(it.data);
    }
}

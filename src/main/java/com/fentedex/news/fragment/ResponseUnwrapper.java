/*
 * Casts each response's data to an Iterable and emits its elements one by one, so flatMap turns
 * one response into a stream of items.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseUnwrapper<T, R> implements Function {
    public static final ResponseUnwrapper instance = new ResponseUnwrapper();

    @Override
    public Object apply(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        return Observable.fromIterable((Iterable) baseResponse.data);
    }
}

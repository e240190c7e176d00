/*
 * Flattens a response for flatMap: the data field, cast to Iterable, becomes an Observable that
 * emits its elements one by one and then completes; null data makes fromIterable fail with a
 * NullPointerException.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseListFlattener<T, R> implements Function {
    public static final ResponseListFlattener INSTANCE = new ResponseListFlattener<>();

    @Override
    public Object apply(Object o) {
        BaseResponse it = (BaseResponse) o;
        return Observable.fromIterable((Iterable) it.data);
    }
}

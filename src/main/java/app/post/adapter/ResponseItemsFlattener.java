/*
 * Flattens a response into an Observable of its data elements, in iteration order. A null or
 * non-Iterable data value fails here.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseItemsFlattener<T, R> implements Function {
    public static final ResponseItemsFlattener INSTANCE = new ResponseItemsFlattener<>();

    @Override
    public Object apply(Object obj) {
        BaseResponse baseResponse = (BaseResponse) obj;
        return Observable.fromIterable((Iterable) baseResponse.data);
    }
}

/*
 * Turns one response into a stream of its data elements so that later maps run per item; data must
 * be a non-null Iterable, or the stream errors.
 */
package app.search;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseFlattener<T, R> implements Function {

    public static final ResponseFlattener INSTANCE = new ResponseFlattener<>();

    @Override
    public Object apply(Object value) {
        BaseResponse listBaseResponse = (BaseResponse) value;
        return Observable.fromIterable((Iterable) listBaseResponse.data);
    }
}

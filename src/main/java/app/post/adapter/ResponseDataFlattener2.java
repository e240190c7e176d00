/*
 * Turns a BaseResponse into an Observable that emits each element of its data list in order, for
 * use with flatMap; data must be an Iterable.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseDataFlattener2<T, R> implements Function {
    public static final ResponseDataFlattener2 INSTANCE = new ResponseDataFlattener2<>();

    @Override
    public Object apply(Object o) {
        BaseResponse t = (BaseResponse) o;
        return Observable.fromIterable((Iterable) t.data);
    }
}

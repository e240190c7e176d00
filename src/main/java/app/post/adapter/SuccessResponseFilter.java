/*
 * Stateless RxJava Predicate that lets through only BaseResponse items whose bizCode is exactly
 * 10000; any other code filters the item out.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Predicate;

public final class SuccessResponseFilter<T> implements Predicate {
    public static final SuccessResponseFilter instance = new SuccessResponseFilter<>();

    @Override
    public boolean test(Object obj) {
        BaseResponse it = (BaseResponse) obj;
        return it.bizCode == 10000;
    }
}

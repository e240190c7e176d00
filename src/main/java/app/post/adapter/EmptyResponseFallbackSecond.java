/*
 * Ignores its input and returns a new, empty BaseResponse, so the stream continues with a value
 * instead of the original one.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Function;

public final class EmptyResponseFallbackSecond<T, R> implements Function {
    public static final EmptyResponseFallbackSecond INSTANCE = new EmptyResponseFallbackSecond<>();

    @Override
    public Object apply(Object obj) {
        return new BaseResponse();
    }
}

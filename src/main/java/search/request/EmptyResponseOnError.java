/*
 * Maps any input to a new empty BaseResponse. SearchQueryFunction uses it so that a failed search
 * emits an empty response instead of an error.
 */
package search.request;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Function;

public final class EmptyResponseOnError<T, R> implements Function {
    public static final EmptyResponseOnError INSTANCE = new EmptyResponseOnError();

    @Override
    public Object apply(Object o) {
        return new BaseResponse<>();
    }
}

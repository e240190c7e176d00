/*
 * An Rx error fallback that ignores the throwable and returns a new default BaseResponse, so a
 * failed request reaches subscribers as an ordinary response instead of ending the stream.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorToEmptyResponseMapper<T, R> implements Function {
    public static final ErrorToEmptyResponseMapper INSTANCE = new ErrorToEmptyResponseMapper<>();

    @Override
    public Object apply(Object obj) {
        Throwable it = (Throwable) obj;
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new BaseResponse<>();
    }
}

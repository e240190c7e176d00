package search.request;

import com.fentedex.common.data.BaseResponse;

import z.a.f0.n;

public final class EmptyResponseOnError<T, R> implements n {
    public static final EmptyResponseOnError INSTANCE = new EmptyResponseOnError();

    @Override
    public Object apply(Object o) {
        // The input is ignored; every call yields a new default-constructed BaseResponse.
        return new BaseResponse<>();
    }
}

/*
 * Shared, stateless RxJava map step that takes a BaseResponse and returns its data field cast to
 * List; data that is not a List fails the cast.
 */
package app.ui.listener;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Function;

import java.util.List;

public final class BaseResponseMapper implements Function {
    public static final BaseResponseMapper instance = new BaseResponseMapper();

    private BaseResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return (List) ((BaseResponse) obj).data;
    }
}

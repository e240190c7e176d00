/*
 * Lets only responses with business code 10000 through. Any other code throws a RuntimeException,
 * which Rx delivers to onError instead of the value.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

public final class ResponseCodeVerifierSecond<T> implements Consumer {
    public static final ResponseCodeVerifierSecond INSTANCE = new ResponseCodeVerifierSecond<>();

    @Override
    public final void accept(Object baseResponse) {
        if (((BaseResponse) baseResponse).bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}

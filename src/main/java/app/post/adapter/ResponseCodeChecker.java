/*
 * Side-effect check in a response stream, shared through INSTANCE. Any BaseResponse whose bizCode
 * is not 10000 throws here, and RxJava turns that into an error signal that ends the stream.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

public final class ResponseCodeChecker<T> implements Consumer {
    public static final ResponseCodeChecker INSTANCE = new ResponseCodeChecker<>();

    @Override
    public void accept(Object o) {
        if (((BaseResponse) o).bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}

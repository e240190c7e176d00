/*
 * Throws when a response's bizCode is not 10000, which turns a non-success response into an error
 * with the message "code err" in an Rx chain.
 */
package search.request;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

public final class ResponseCodeChecker<T> implements Consumer {
    public static final ResponseCodeChecker INSTANCE = new ResponseCodeChecker();

    @Override
    public void accept(Object o) {
        if (((BaseResponse) o).bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}

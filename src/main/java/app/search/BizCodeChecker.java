/*
 * Runs as a side-effect check on responses: any bizCode other than 10000 throws, and RxJava then
 * delivers that as an error to the subscriber's error consumer.
 */
package app.search;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

public final class BizCodeChecker<T> implements Consumer {

    public static final BizCodeChecker INSTANCE = new BizCodeChecker<>();

    @Override
    public void accept(Object obj) {
        BaseResponse listBaseResponse = (BaseResponse) obj;
        if (listBaseResponse.bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}

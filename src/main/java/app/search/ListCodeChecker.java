/*
 * In the paged posts and news path, throws when bizCode is not 10000, so a failing response
 * reaches the error consumer instead of producing items.
 */
package app.search;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

public final class ListCodeChecker<T> implements Consumer {

    public static final ListCodeChecker INSTANCE = new ListCodeChecker<>();

    @Override
    public void accept(Object obj) {
        BaseResponse listBaseResponse = (BaseResponse) obj;
        if (listBaseResponse.bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}

/*
 * Returns the data field of a BaseResponse as a List, like ResponseDataListMapper, through its own
 * shared instance; null data returns null.
 */
package search.request;

import com.fentedex.common.data.BaseResponse;

import java.util.List;

import io.reactivex.functions.Function;

public final class ResponseDataListMapperAlt<T, R> implements Function {
    public static final ResponseDataListMapperAlt INSTANCE = new ResponseDataListMapperAlt();

    @Override
    public Object apply(Object o) {
        BaseResponse response = (BaseResponse) o;
        return (List) response.data;
    }
}

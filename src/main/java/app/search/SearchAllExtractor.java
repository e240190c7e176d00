/*
 * Unwraps the SearchAll payload from a global search response after the code check, so the next
 * flatMap can split it into sections; any other payload type throws ClassCastException.
 */
package app.search;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchAll;

import io.reactivex.functions.Function;

/**
 * 搜索 提取数据
 */
public final class SearchAllExtractor<T, R> implements Function {

    public static final SearchAllExtractor INSTANCE = new SearchAllExtractor<>();

    @Override
    public Object apply(Object value) {
        BaseResponse listBaseResponse = (BaseResponse) value;
        return (SearchAll) listBaseResponse.data;
    }
}

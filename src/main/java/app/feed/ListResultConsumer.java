/*
 * RxJava BiConsumer that hands a non-null result list to a DataCallback; when the list is null, as
 * it is on an error, nothing is called.
 */
package app.feed;

import com.fentedex.news.data.BaseData;

import java.util.List;

import io.reactivex.functions.BiConsumer;

public final class ListResultConsumer implements BiConsumer<List<BaseData>, Throwable> {
    private final DataCallback callback;

    public ListResultConsumer(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    public final void accept(List<BaseData> list, Throwable throwable) {
        if (list != null) {
            this.callback.onGetData(list);
        }
    }
}

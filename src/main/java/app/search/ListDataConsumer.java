/*
 * Success consumer for global search: it passes the fully collected list of mapped items to the
 * callback's onGetData in a single call.
 */
package app.search;

import app.feed.DataCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListDataConsumer<T> implements Consumer {

    public final DataCallback callback;

    public ListDataConsumer(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        List listData = (List) obj;
        callback.onGetData(listData);
    }
}

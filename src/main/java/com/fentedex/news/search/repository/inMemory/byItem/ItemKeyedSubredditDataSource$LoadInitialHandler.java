package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.ItemKeyedDataSource;

import io.reactivex.functions.Consumer;

/**
 * Error handler of a first-page load; it keeps the load's params (val$key) and callback
 * (val$params) so a retry can run the same load again.
 */
public abstract class ItemKeyedSubredditDataSource$LoadInitialHandler<T> implements Consumer<Object> {
    public final ItemKeyedSubredditDataSource<T> source;
    public final ItemKeyedDataSource.LoadInitialParams<String> val$key;
    public final ItemKeyedDataSource.LoadInitialCallback<T> val$params;

    public ItemKeyedSubredditDataSource$LoadInitialHandler(ItemKeyedSubredditDataSource<T> source,
            ItemKeyedDataSource.LoadInitialParams<String> params, ItemKeyedDataSource.LoadInitialCallback<T> callback) {
        this.source = source;
        this.val$key = params;
        this.val$params = callback;
    }
}

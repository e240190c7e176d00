package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.ItemKeyedDataSource;

import io.reactivex.functions.Consumer;

/**
 * Error handler of a next-page load; it keeps the load's params (val$key) and callback
 * (val$params) so a retry can run the same load again.
 */
public abstract class ItemKeyedSubredditDataSource$LoadAfterHandler<T> implements Consumer<Object> {
    public final ItemKeyedSubredditDataSource<T> source;
    public final ItemKeyedDataSource.LoadParams<String> val$key;
    public final ItemKeyedDataSource.LoadCallback<T> val$params;

    public ItemKeyedSubredditDataSource$LoadAfterHandler(ItemKeyedSubredditDataSource<T> source,
            ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<T> callback) {
        this.source = source;
        this.val$key = params;
        this.val$params = callback;
    }
}

/*
 * Serves search results to a PagedList page by page: loadInitial fetches page 1 and hands back 2
 * as the next key, and each loadAfter fetches page params.key and hands back key + 1. Each load
 * posts LOADING, then SUCCESS, ENDED or an error, into networkState, and the first load also posts
 * into initialLoad. postValue lets the answer arrive on any thread. A failure stores a lambda in
 * retry that repeats the same call, and any successful answer clears it.
 */
package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import app.search.state.NetworkState;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Page-numbered search source: apiService receives the query, the page (from 1) and the page size.
 * A failed load is kept in retry, which DataSourceInvalidateAction hands to retryExecutor.
 */
public final class PageKeyedSubredditDataSource<T> extends PageKeyedDataSource<Integer, T> {
    public final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    public final MutableLiveData<NetworkState> initialLoad = new MutableLiveData<>();
    /**
     * Null until a load fails; invoking it reruns the failed load with its original params and
     * callback.
     */
    public Function0<? extends Object> retry;
    public final Executor retryExecutor;

    private final Function3<String, Integer, Integer, Observable<List<T>>> apiService;
    private final String query;

    public PageKeyedSubredditDataSource(Function3<String, Integer, Integer, Observable<List<T>>> apiService,
            String query, Executor retryExecutor) {
        this.apiService = apiService;
        this.query = query;
        this.retryExecutor = retryExecutor;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        networkState.postValue(NetworkState.LOADING);
        initialLoad.postValue(NetworkState.LOADING);
        // The first load always asks for page 1 at the requested size; for example, a size of 20
        // calls apiService(query, 1, 20).
        apiService.invoke(query, 1, params.requestedLoadSize).subscribe(list -> {
            retry = null;
            // An empty first page ends paging at once.
            if (list == null || list.isEmpty()) {
                networkState.postValue(NetworkState.ENDED);
                initialLoad.postValue(NetworkState.ENDED);
            } else {
                // A null previous key means nothing comes before page 1, and a next key of 2 makes
                // the first loadAfter fetch page 2.
                callback.onResult(list, null, 2);
                networkState.postValue(NetworkState.SUCCESS);
                initialLoad.postValue(NetworkState.SUCCESS);
            }
        }, error -> {
            retry = () -> {
                loadInitial(params, callback);
                return null;
            };
            // A throwable without a message gets "unknown error", so the error state always
            // carries text.
            NetworkState state = NetworkState.Companion.error(error.getMessage() == null ? "unknown error" : error.getMessage(), error);
            networkState.postValue(state);
            initialLoad.postValue(state);
        });
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        networkState.postValue(NetworkState.LOADING);
        // params.key is the page number handed back by the previous load; for example, after the
        // first load with size 20 this calls apiService(query, 2, 20).
        apiService.invoke(query, params.key, params.requestedLoadSize).subscribe(list -> {
            retry = null;
            // An empty page ends paging; the pages already loaded stay.
            if (list == null || list.isEmpty()) {
                networkState.postValue(NetworkState.ENDED);
            } else {
                // The next key is one page on; for example, page 2 hands back 3.
                callback.onResult(list, params.key + 1);
                networkState.postValue(NetworkState.SUCCESS);
            }
        }, error -> {
            // The retry captures this load's params and callback, so a retry fetches the same page
            // again, not the next one.
            retry = () -> {
                loadAfter(params, callback);
                return null;
            };
            networkState.postValue(NetworkState.Companion.error(error.getMessage() == null ? "unknown error" : error.getMessage(), error));
        });
    }

    // Pages are only appended.
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
    }
}

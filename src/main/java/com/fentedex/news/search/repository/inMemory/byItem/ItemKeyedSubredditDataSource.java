/*
 * Pages search results keyed by a string. Each page is fetched through the apiService function
 * with the fixed showId, the key to continue from (null for the first page) and the requested
 * size. Every load publishes LOADING and then SUCCESS, ENDED or an error state: initialState
 * follows the first page and networkState follows every load. A null or empty result reports ENDED
 * without passing items to the paging callback. A failure sets retryAction from the error handler,
 * and any success clears it.
 */
package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import app.search.datasource.ItemSubredditLoadAfter;
import app.search.datasource.ItemSubredditLoadInitial;
import app.search.state.NetworkState;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ItemKeyedSubredditDataSource<T> extends ItemKeyedDataSource<String, T> {
    public final MutableLiveData<NetworkState> initialState = new MutableLiveData<>();
    public  final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    public Function0<? extends Object> retryAction;

    /**
     * Called with showId, the key to load after and the page size, in that order.
     */
    public final Function3<String, String, Integer, Observable<List<T>>> apiService;
    public final String showId;
    /**
     * Extracts an item's key. getKey(T) delegates to it, and the paging library passes the last
     * loaded item's key to loadAfter as params.key.
     */
    public final Function1<? super T, String> getKey;

    public ItemKeyedSubredditDataSource(String showId,
            Function3<? super String, ? super String, ? super Integer, ? extends Observable<List<T>>> apiService,
            Function1<? super T, String> getKey) {
        super();
        this.showId = showId;
        // The unchecked cast drops the wildcard bounds so that invoke can be called directly with
        // String and Integer arguments.
        this.apiService = (Function3<String, String, Integer, Observable<List<T>>>) (Function3) apiService;
        this.getKey = getKey;
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> params,
            ItemKeyedDataSource.LoadInitialCallback<T> callback) {
        this.initialState.postValue(NetworkState.LOADING);
        // No item exists yet to key from, so the initial request passes null as the key.
        Observable<List<T>> request = this.apiService.invoke(this.showId, (String) null, params.requestedLoadSize);
        Consumer onSuccess = new Consumer() {
            @Override
            public final void accept(Object result) {
                List it = (List) result;
                // A null result is replaced by an empty list before the empty check.
                if (it == null) {
                    it = EmptyList.INSTANCE;
                }
                ItemKeyedSubredditDataSource.this.retryAction = null;

                // An empty first page never reaches callback.onResult, and both states report
                // ENDED instead of SUCCESS.
                if (it.isEmpty()) {
                    ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.ENDED);
                    ItemKeyedSubredditDataSource.this.initialState.postValue(NetworkState.ENDED);
                } else {
                    callback.onResult(it);
                    networkState.postValue(NetworkState.SUCCESS);
                    initialState.postValue(NetworkState.SUCCESS);
                }

            }
        };
        Consumer onError = new ItemKeyedSubredditDataSource$LoadInitialHandler<T>(this, params, callback) {
            @Override
            public final void accept(Object failure) {
                Throwable it = (Throwable) failure;
                ItemKeyedSubredditDataSource.this.retryAction = new ItemSubredditLoadInitial(this);

                String message = it.getMessage();
                // The same error state goes to both LiveData fields, so a failed first page shows
                // in initialState as well. A throwable with no message is reported as "unknown
                // error".
                NetworkState errorState = NetworkState.Companion.error(message == null ? "unknown error" : message, it);
                ItemKeyedSubredditDataSource.this.networkState.postValue(errorState);
                ItemKeyedSubredditDataSource.this.initialState.postValue(errorState);
            }
        };
        // No scheduler is set here, so the callbacks run on whatever thread the Observable emits
        // on. postValue lets them update LiveData from any thread.
        request.subscribe(onSuccess, onError);
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<T> callback) {
        this.networkState.postValue(NetworkState.LOADING);
        Observable<List<T>> request = this.apiService.invoke(this.showId, params.key, params.requestedLoadSize);

        Consumer onSuccess = new Consumer() {
            @Override
            public final void accept(Object result) {
                List it = (List) result;
                if (it == null) {
                    it = EmptyList.INSTANCE;
                }

                ItemKeyedSubredditDataSource.this.retryAction = null;

                // An empty later page also sets initialState to ENDED. A non-empty page leaves
                // initialState as the first load set it.
                if (it.isEmpty()) {
                    ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.ENDED);
                    ItemKeyedSubredditDataSource.this.initialState.postValue(NetworkState.ENDED);
                } else {
                    callback.onResult(it);
                    networkState.postValue(NetworkState.SUCCESS);
                }

            }
        };
        Consumer onError = new ItemKeyedSubredditDataSource$LoadAfterHandler<T>(this, params, callback) {
            @Override
            public final void accept(Object failure) {
                Throwable it = (Throwable) failure;
                retryAction = new ItemSubredditLoadAfter(this);

                String message = it.getMessage();
                NetworkState networkState1 = NetworkState.Companion.error(message == null ? "unknown err" : message, it);
                // A failed later page updates only networkState, so initialState keeps the first
                // page's result.
                networkState.postValue(networkState1);
            }
        };
        request.subscribe(onSuccess, onError);
    }

    // Loading before the first item is not supported.
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<T> callback) {
    }

    @Override
    public String getKey(T item) {
        return getKey.invoke(item);
    }
}

package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function3;

/**
 * Builds a page source for one query and publishes each new source in sourceLiveData, so the
 * view model can follow the current source's states and retry or invalidate it.
 */
public final class SubRedditDataSourceFactory<T> extends DataSource.Factory<Integer, T> {
    public final MutableLiveData<PageKeyedSubredditDataSource<T>> sourceLiveData = new MutableLiveData<>();
    private final Function3<String, Integer, Integer, Observable<List<T>>> apiService;
    private final String query;

    public SubRedditDataSourceFactory(Function3<String, Integer, Integer, Observable<List<T>>> apiService, String query) {
        this.apiService = apiService;
        this.query = query;
    }

    @Override
    public DataSource<Integer, T> create() {
        PageKeyedSubredditDataSource<T> source =
                new PageKeyedSubredditDataSource<>(apiService, query, ArchTaskExecutor.getIOThreadExecutor());
        sourceLiveData.postValue(source);
        return source;
    }
}

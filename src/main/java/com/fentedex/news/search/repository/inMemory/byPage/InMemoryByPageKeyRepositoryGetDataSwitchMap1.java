package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import app.search.state.NetworkState;

/** Maps a page source to the state of its first load (the refresh state). */
public final class InMemoryByPageKeyRepositoryGetDataSwitchMap1<T>
        implements Function<PageKeyedSubredditDataSource<T>, LiveData<NetworkState>> {
    @Override
    public LiveData<NetworkState> apply(PageKeyedSubredditDataSource<T> input) {
        return input.initialLoad;
    }
}

package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.DataSource;

public final class SubRedditDataSourceFactory<T> extends DataSource.Factory<String, T> {
    // No source is configured here, so creation always fails.
    @Override
    public DataSource<String, T> create() {
        new ItemKeyedSubredditDataSource<>(null, null, null);
        // Throwing null raises a NullPointerException in the caller of create().
        throw null;
    }
}

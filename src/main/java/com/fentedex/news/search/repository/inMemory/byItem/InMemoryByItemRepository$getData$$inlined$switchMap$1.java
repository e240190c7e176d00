package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.arch.core.util.Function;

/** Maps a data source to its network state. */
public final class InMemoryByItemRepository$getData$$inlined$switchMap$1<I, O> implements Function {
    @Override
    public Object apply(Object input) {
        // Observers then follow the state of whichever source is current.
        return ((ItemKeyedSubredditDataSource) input).networkState;
    }
}

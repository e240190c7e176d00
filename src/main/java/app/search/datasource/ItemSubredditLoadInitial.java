package app.search.datasource;

import c0.m;
import c0.q.c.i;

import com.fentedex.news.search.repository.inMemory.byItem.ItemKeyedSubredditDataSource$LoadInitialHandler;

/**
 * Deferred action that runs loadInitial again on the handler's outer data source, using the key
 * and params the handler captured.
 */
public final class ItemSubredditLoadInitial extends i implements c0.q.b.a {
    public final ItemKeyedSubredditDataSource$LoadInitialHandler owner;

    public ItemSubredditLoadInitial(ItemKeyedSubredditDataSource$LoadInitialHandler itemKeyedSubredditDataSource$LoadInitialHandler) {
        super(0);
        this.owner = itemKeyedSubredditDataSource$LoadInitialHandler;
    }

    @Override
    public Object invoke() {
        this.owner.this$0.loadInitial(this.owner.val$key, this.owner.val$params);
        return m.a;
    }
}

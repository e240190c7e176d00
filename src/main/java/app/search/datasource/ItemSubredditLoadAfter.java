package app.search.datasource;

import c0.m;
import c0.q.c.i;

import com.fentedex.news.search.repository.inMemory.byItem.ItemKeyedSubredditDataSource$LoadAfterHandler;

/**
 * Deferred action that runs loadAfter again on the handler's outer data source, using the key and
 * params the handler captured.
 */
public final class ItemSubredditLoadAfter extends i implements c0.q.b.a {
    public final ItemKeyedSubredditDataSource$LoadAfterHandler owner;

    public ItemSubredditLoadAfter(ItemKeyedSubredditDataSource$LoadAfterHandler itemKeyedSubredditDataSource$LoadAfterHandler) {
        super(0);
        this.owner = itemKeyedSubredditDataSource$LoadAfterHandler;
    }

    @Override
    public Object invoke() {
        this.owner.this$0.loadAfter(this.owner.val$key, this.owner.val$params);
        return m.a;
    }
}

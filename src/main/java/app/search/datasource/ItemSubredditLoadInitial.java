/*
 * A no-argument Kotlin function that calls loadInitial on the handler's data source with the key
 * and params the handler holds, then returns Unit. Wrapping the call as a Function0 lets it be
 * stored and run later.
 */
package app.search.datasource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fentedex.news.search.repository.inMemory.byItem.ItemKeyedSubredditDataSource$LoadInitialHandler;

public final class ItemSubredditLoadInitial extends Lambda<Object> implements Function0<Object> {
    public final ItemKeyedSubredditDataSource$LoadInitialHandler owner;

    public ItemSubredditLoadInitial(ItemKeyedSubredditDataSource$LoadInitialHandler itemKeyedSubredditDataSource$LoadInitialHandler) {
        super(0);
        this.owner = itemKeyedSubredditDataSource$LoadInitialHandler;
    }

    @Override
    public Object invoke() {
        // Source, key and params are read from the handler at invoke time, not when the function
        // is built.
        this.owner.source.loadInitial(this.owner.val$key, this.owner.val$params);
        return Unit.INSTANCE;
    }
}

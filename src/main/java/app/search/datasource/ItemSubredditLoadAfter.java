/*
 * A no-argument Kotlin function that calls loadAfter on the handler's data source with the key and
 * params the handler holds, then returns Unit. Wrapping the call as a Function0 lets it be stored
 * and run later.
 */
package app.search.datasource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fentedex.news.search.repository.inMemory.byItem.ItemKeyedSubredditDataSource$LoadAfterHandler;

public final class ItemSubredditLoadAfter extends Lambda<Object> implements Function0<Object> {
    public final ItemKeyedSubredditDataSource$LoadAfterHandler owner;

    public ItemSubredditLoadAfter(ItemKeyedSubredditDataSource$LoadAfterHandler itemKeyedSubredditDataSource$LoadAfterHandler) {
        super(0);
        this.owner = itemKeyedSubredditDataSource$LoadAfterHandler;
    }

    @Override
    public Object invoke() {
        // Source, key and params are read from the handler at invoke time, not when the function
        // is built.
        this.owner.source.loadAfter(this.owner.val$key, this.owner.val$params);
        return Unit.INSTANCE;
    }
}

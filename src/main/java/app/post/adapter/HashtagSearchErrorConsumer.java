/*
 * Handles a failed hashtag search by emptying the activity's result list and hiding the search
 * list. The throwable itself is never inspected.
 */
package app.post.adapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.news.publication.ui.SelectHashtagActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagSearchErrorConsumer<T> implements Consumer<Throwable> {
    public final SelectHashtagActivity activity;

    public HashtagSearchErrorConsumer(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable t) {
        Throwable it = t;
        activity.searchResults.clear();
        RecyclerView recyclerView = (RecyclerView) activity.
                _$_findCachedViewById(ViewIds.search_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "search_list");
        // GONE rather than INVISIBLE, so the empty list takes up no space on screen.
        recyclerView.setVisibility(View.GONE);
    }
}

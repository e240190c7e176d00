/*
 * When the tribe search text becomes null or empty, hides both the result list and the no-match
 * message. Non-empty text leaves them unchanged.
 */
package app.post.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.news.publication.ui.SelectTribeActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TribeSearchEmptyConsumer<T> implements Consumer<String> {
    public final SelectTribeActivity activity;

    public TribeSearchEmptyConsumer(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String t) {
        String it = t;
        // TextUtils.isEmpty treats null and the empty string alike, so either one resets the
        // screen.
        if (TextUtils.isEmpty(it)) {
            RecyclerView recyclerView = (RecyclerView) activity.findCachedViewById(ViewIds.search_list);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "search_list");
            // GONE for both views, so neither the list nor the message keeps any space while the
            // query is empty.
            recyclerView.setVisibility(View.GONE);
            TextView textView = (TextView) activity.findCachedViewById(ViewIds.no_matched_result);
            Intrinsics.checkExpressionValueIsNotNull(textView, "no_matched_result");
            textView.setVisibility(View.GONE);
        }
    }
}

/*
 * Rx consumer that appends a loaded list to SelectHashtagActivity.defaultLabels and then calls
 * notifyDataSetChanged on the HashtagDefaultAdapter. Kind 1 expects a list of Pairs holding
 * FollowLabelData and first writes each label's num, while kind 0 appends its list only when it
 * has entries. The adapter is notified after the data is added, so it redraws with the new
 * entries.
 */
package unnamed;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.adapter.HashtagDefaultAdapter;
import com.news.publication.ui.SelectHashtagActivity;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagListConsumer<T> implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object activity;
    public final Object adapter;

    public HashtagListConsumer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.activity = obj;
        this.adapter = obj2;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                List list = (List) obj;
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                // Numbers the labels from 1 in list order
                int i2 = 0;
                for (Object item : list) {
                    // For three pairs the labels get num 1, 2 and 3: i2 holds the zero-based index
                    // and next holds the number written.
                    int next = i2 + 1;
                    // i2 turns negative only if the index wraps past Integer.MAX_VALUE, and that
                    // case is reported as an index overflow.
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ((FollowLabelData) ((Pair) item).getSecond()).num = next;
                    i2 = next;
                }
                SelectHashtagActivity selectHashtagActivity = (SelectHashtagActivity) this.activity;
                selectHashtagActivity.defaultLabels.addAll(list);
                ((HashtagDefaultAdapter) this.adapter).notifyDataSetChanged();
                return;
            }
            throw null;
        }
        List list2 = (List) obj;
        Intrinsics.checkExpressionValueIsNotNull(list2, "it");
        // An empty list skips both the add and the redraw, and kind 1 has no such check.
        if (((Collection) list2).isEmpty() ^ true) {
            ((SelectHashtagActivity) this.activity).defaultLabels.addAll(list2);
            ((HashtagDefaultAdapter) this.adapter).notifyDataSetChanged();
        }
    }
}

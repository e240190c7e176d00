/*
 * Rx consumer that appends a loaded list of tribes to SelectTribeActivity.defaultTribes and then
 * refreshes the TribeDefaultAdapter with notifyDataSetChanged. Kind 1 appends and refreshes for
 * any list, even an empty one, while kind 0 does both only when the list has entries. Other kinds
 * throw NullPointerException.
 */
package unnamed;

import com.news.publication.adapter.TribeDefaultAdapter;
import com.news.publication.ui.SelectTribeActivity;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TribeListConsumer<T> implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object activity;
    public final Object adapter;

    public TribeListConsumer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.activity = obj;
        this.adapter = obj2;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((SelectTribeActivity) this.activity).defaultTribes.addAll((List) obj);
                ((TribeDefaultAdapter) this.adapter).notifyDataSetChanged();
                return;
            }
            throw null;
        }
        List list = (List) obj;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        // An empty result leaves both the list and the adapter untouched.
        if (((Collection) list).isEmpty() ^ true) {
            ((SelectTribeActivity) this.activity).defaultTribes.addAll(list);
            ((TribeDefaultAdapter) this.adapter).notifyDataSetChanged();
        }
    }
}

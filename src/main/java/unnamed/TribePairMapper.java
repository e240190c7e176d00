/*
 * Rx mapping step that pairs each TribesBean with a section title read from the activity held by
 * the TribeSearchMerger: kind 0 uses the joined title and kind 1 the tribes-for-you title. The
 * title string is looked up on every call, and other kinds throw NullPointerException.
 */
package unnamed;

import app.StringIds;
import app.post.adapter.TribeSearchMerger;

import com.fentedex.common.data.TribesBean;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class TribePairMapper<T, R> implements io.reactivex.functions.Function {
    public final int kind;
    public final Object owner;

    public TribePairMapper(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                TribesBean tribesBean = (TribesBean) obj;
                Intrinsics.checkParameterIsNotNull(tribesBean, "it");
                return new Pair<>(((TribeSearchMerger) this.owner).activity.getString(StringIds.post_tribes_for_you), tribesBean);
            }
            throw null;
        }
        TribesBean tribesBean2 = (TribesBean) obj;
        Intrinsics.checkParameterIsNotNull(tribesBean2, "it");
        // The tribe goes into the Pair unchanged, as its second element.
        return new Pair<>(((TribeSearchMerger) this.owner).activity.getString(StringIds.post_joined), tribesBean2);
    }
}

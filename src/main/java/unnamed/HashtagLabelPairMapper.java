/*
 * Rx mapping step that tags each FollowLabelData with a section title read from the
 * SelectHashtagActivity strings: kind 0 pairs it with the recently used title and kind 1 with the
 * trending title. The label goes into the Pair as the same object, so changes made here are seen
 * by later consumers.
 */
package unnamed;

import app.StringIds;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.ui.SelectHashtagActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagLabelPairMapper<T, R> implements io.reactivex.functions.Function {
    public final int kind;
    public final Object activity;

    public HashtagLabelPairMapper(int i, Object obj) {
        this.kind = i;
        this.activity = obj;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                FollowLabelData followLabelData = (FollowLabelData) obj;
                Intrinsics.checkParameterIsNotNull(followLabelData, "it");
                return new Pair<>(((SelectHashtagActivity) this.activity).getString(StringIds.post_trending), followLabelData);
            }
            throw null;
        }
        FollowLabelData followLabelData2 = (FollowLabelData) obj;
        Intrinsics.checkParameterIsNotNull(followLabelData2, "it");
        // Recently used labels get -1, which keeps them apart from the positive numbers that
        // HashtagListConsumer's kind 1 assigns.
        followLabelData2.num = -1;
        return new Pair<>(((SelectHashtagActivity) this.activity).getString(StringIds.post_recently_used), followLabelData2);
    }
}

/*
 * Keeps only config entries whose key equals user_background_config. Intrinsics.areEqual returns
 * false for a null key, so such entries are dropped.
 */
package app.post.adapter;

import com.news.publication.data.CommonConfigResponse;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class UserBackgroundConfigFilter<T> implements Predicate {
    public static final UserBackgroundConfigFilter INSTANCE = new UserBackgroundConfigFilter<>();

    @Override
    public boolean test(Object commonConfigResponse) {
        CommonConfigResponse commonConfigResponse2 = (CommonConfigResponse) commonConfigResponse;
        return Intrinsics.areEqual(commonConfigResponse2.getConfigKey(), "user_background_config");
    }
}

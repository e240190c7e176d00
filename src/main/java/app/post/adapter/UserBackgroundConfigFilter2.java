/*
 * Lets through a config stream only the entry whose key equals "user_background_config", shared
 * via INSTANCE; areEqual returns false for a null key rather than throwing.
 */
package app.post.adapter;

import com.news.publication.data.CommonConfigResponse;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class UserBackgroundConfigFilter2<T> implements Predicate {
    public static final UserBackgroundConfigFilter2 INSTANCE = new UserBackgroundConfigFilter2<>();

    @Override
    public boolean test(Object o) {
        CommonConfigResponse it = (CommonConfigResponse) o;
        return Intrinsics.areEqual(it.getConfigKey(), "user_background_config");
    }
}

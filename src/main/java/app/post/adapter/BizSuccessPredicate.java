/*
 * A single shared Rx predicate that passes a BaseResponse only when its bizCode is exactly 10000.
 * Every other code is filtered out.
 */
package app.post.adapter;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class BizSuccessPredicate<T> implements Predicate {
    public static final BizSuccessPredicate INSTANCE = new BizSuccessPredicate<>();

    @Override
    public boolean test(Object obj) {
        BaseResponse it = (BaseResponse) obj;
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.bizCode == 10000;
    }
}

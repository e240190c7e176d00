/*
 * Rx mapping step that stamps a fixed subtitle onto each ListArticle. Both kinds write the value
 * captured at construction into subTitle and return the same article object, changed in place
 * rather than copied. The captured value must be a String or null, or the cast fails when apply
 * runs.
 */
package unnamed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import kotlin.jvm.internal.Intrinsics;

public final class SubtitleSetterMapper<T, R> implements io.reactivex.functions.Function {
    public final int kind;
    public final Object subtitle;

    public SubtitleSetterMapper(int i, Object obj) {
        this.kind = i;
        this.subtitle = obj;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            BaseData baseData = (ListArticle) obj;
            Intrinsics.checkParameterIsNotNull(baseData, "baseData");
            baseData.subTitle = (String) this.subtitle;
            return baseData;
        }
        BaseData baseData2 = (ListArticle) obj;
        Intrinsics.checkParameterIsNotNull(baseData2, "baseData");
        baseData2.subTitle = (String) this.subtitle;
        return baseData2;
    }
}

package unnamed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import c0.q.c.Intrinsics;

/**
 * Sets the captured subtitle on each ListArticle and returns the same object, changed in place.
 * Both kinds act alike, and others throw NullPointerException.
 */
public final class SubtitleSetterMapper<T, R> implements z.a.f0.Function {
    public final int kind;
    public final Object subtitle;

    public SubtitleSetterMapper(int i, Object obj) {
        this.kind = i;
        this.subtitle = obj;
    }

    @Override // z.a.f0.Function
    public final Object apply(Object obj) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            BaseData baseData = (ListArticle) obj;
            Intrinsics.c(baseData, "baseData");
            // The captured value must be a String or null, or this throws ClassCastException.
            baseData.subTitle = (String) this.subtitle;
            return baseData;
        }
        BaseData baseData2 = (ListArticle) obj;
        Intrinsics.c(baseData2, "baseData");
        baseData2.subTitle = (String) this.subtitle;
        return baseData2;
    }
}

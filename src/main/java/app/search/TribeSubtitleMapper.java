/*
 * An RxJava mapping function that stamps the subtitle given at construction onto each SearchTribe
 * item and passes that same object downstream.
 */
package app.search;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.search.data.SearchTribe;

public final class TribeSubtitleMapper<T, R> implements io.reactivex.functions.Function {
    public final String subTitle;

    public TribeSubtitleMapper(String str) {
        this.subTitle = str;
    }

    @Override
    public Object apply(Object o) {
        BaseData searchTribe = (SearchTribe) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchTribe, "baseData");
        // Mutates the incoming item in place rather than copying it, so every item mapped by one
        // instance shares this subtitle.
        searchTribe.subTitle = this.subTitle;
        return searchTribe;
    }
}

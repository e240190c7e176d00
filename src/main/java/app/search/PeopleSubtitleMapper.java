/*
 * An RxJava mapping function that stamps the subtitle given at construction onto each SearchPeople
 * item and passes that same object downstream.
 */
package app.search;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.search.data.SearchPeople;

public final class PeopleSubtitleMapper<T, R> implements io.reactivex.functions.Function {
    public final String subTitle;

    public PeopleSubtitleMapper(String str) {
        this.subTitle = str;
    }

    @Override
    public Object apply(Object o) {
        BaseData searchPeople = (SearchPeople) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchPeople, "baseData");
        // Mutates the incoming item in place rather than copying it, so every item mapped by one
        // instance gets the same subtitle string.
        searchPeople.subTitle = this.subTitle;
        return searchPeople;
    }
}

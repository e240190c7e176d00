package app.search;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.search.data.SearchPeople;

/**
 * Stream mapper that writes the given section subtitle onto each person and returns that same
 * object, not a copy.
 */
public final class PeopleSubtitleMapper<T, R> implements z.a.f0.n {
    public final String $subTitle;

    public PeopleSubtitleMapper(String str) {
        this.$subTitle = str;
    }

    @Override
    public Object apply(Object o) {
        BaseData searchPeople = (SearchPeople) o;
        c0.q.c.h.c(searchPeople, "baseData");
        searchPeople.subTitle = this.$subTitle;
        return searchPeople;
    }
}

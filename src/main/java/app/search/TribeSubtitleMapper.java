package app.search;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.search.data.SearchTribe;

/**
 * Stream mapper that writes the given section subtitle onto each tribe and returns that same
 * object, not a copy.
 */
public final class TribeSubtitleMapper<T, R> implements z.a.f0.n {
    public final String $subTitle;

    public TribeSubtitleMapper(String str) {
        this.$subTitle = str;
    }

    @Override
    public Object apply(Object o) {
        BaseData searchTribe = (SearchTribe) o;
        c0.q.c.h.c(searchTribe, "baseData");
        searchTribe.subTitle = this.$subTitle;
        return searchTribe;
    }
}

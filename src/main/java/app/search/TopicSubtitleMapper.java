/*
 * An RxJava mapping function that stamps the subtitle given at construction onto each SearchTopic
 * item and passes that same object downstream.
 */
package app.search;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.search.data.SearchTopic;

public final class TopicSubtitleMapper<T, R> implements io.reactivex.functions.Function {
    public final String subTitle;

    public TopicSubtitleMapper(String str) {
        this.subTitle = str;
    }

    @Override
    public Object apply(Object o) {
        BaseData searchTopic = (SearchTopic) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchTopic, "baseData");
        // Mutates the incoming item in place rather than copying it, so every item mapped by one
        // instance shares this subtitle.
        searchTopic.subTitle = this.subTitle;
        return searchTopic;
    }
}

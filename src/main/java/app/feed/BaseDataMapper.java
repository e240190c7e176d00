/*
 * Singleton RxJava Function that turns each ListArticle into BaseData through
 * HeadlineArticleRepository.toHeadlineData, which returns the same object; the private constructor
 * keeps INSTANCE as the only instance.
 */
package app.feed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class BaseDataMapper implements Function<ListArticle, BaseData> {
    public static final BaseDataMapper INSTANCE = new BaseDataMapper();

    private BaseDataMapper() {}

    @Override
    public BaseData apply(ListArticle listArticle) throws Exception {
        return HeadlineArticleRepository.toHeadlineData(listArticle);
    }
}

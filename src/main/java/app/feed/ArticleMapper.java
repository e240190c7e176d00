package app.feed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Stateless singleton. It returns the same instance it receives, after toBaseData.
 */
public final class ArticleMapper implements Function<ListArticle, BaseData> {
    public static final ArticleMapper INSTANCE = new ArticleMapper();

    private ArticleMapper() {}

    @Override
    public final BaseData apply(ListArticle listArticle) throws Exception {
        ArticleListRepository.toBaseData(listArticle);
        return listArticle;
    }
}

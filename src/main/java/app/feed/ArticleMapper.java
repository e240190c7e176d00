package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Stateless singleton. It returns the same instance it receives, after toBaseData.
 */
public final class ArticleMapper implements Function<ListArticle, ListArticle> {
    public static final ArticleMapper INSTANCE = new ArticleMapper();

    private ArticleMapper() {}

    @Override
    public final ListArticle apply(ListArticle listArticle) throws Exception {
        ArticleListRepository.toBaseData(listArticle);
        return listArticle;
    }
}

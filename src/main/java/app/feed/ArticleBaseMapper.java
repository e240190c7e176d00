package app.feed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

/**
 * Passes each article on as a feed item (the same object).
 */
public final class ArticleBaseMapper implements Function<ListArticle, BaseData> {

    public static final ArticleBaseMapper INSTANCE = new ArticleBaseMapper();

    private ArticleBaseMapper() {
    }

    @Override
    public BaseData apply(ListArticle article) {
        return article;
    }
}

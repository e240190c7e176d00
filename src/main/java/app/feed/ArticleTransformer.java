/*
 * Stateless RxJava mapping function, reached through one shared instance, that passes each article
 * to HeadlineArticleRepository.applyShowStyle and returns that same object rather than a new one.
 */
package app.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ArticleTransformer implements Function<ListArticle, ListArticle>
{
    public static final ArticleTransformer INSTANCE = new ArticleTransformer();

    private ArticleTransformer() {
    }

    @Override
    public ListArticle apply(ListArticle article) throws Exception {
        HeadlineArticleRepository.applyShowStyle(article);
        return article;
    }
}

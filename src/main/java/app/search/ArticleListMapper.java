/*
 * An RxJava mapping function, shared through INSTANCE, that casts each emitted object to
 * ListArticle and returns it unchanged.
 */
package app.search;

import com.fentedex.news.data.ListArticle;

public final class ArticleListMapper<T, R> implements io.reactivex.functions.Function {
    public static final ArticleListMapper INSTANCE = new ArticleListMapper<>();

    @Override
    public Object apply(Object o) {
        return (ListArticle) o;
    }
}

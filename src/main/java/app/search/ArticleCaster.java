/*
 * Casts each stream item to ListArticle in the search paging pipeline and returns it unchanged;
 * any other type throws ClassCastException.
 */
package app.search;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ArticleCaster<T, R> implements Function {

    public static final ArticleCaster INSTANCE = new ArticleCaster<>();

    @Override
    public Object apply(Object value) {
        return (ListArticle) value;
    }
}

/*
 * Singleton RxJava Function that casts its input to ListArticle and returns that same object, like
 * ListArticleCaster but without the @NonNull parameter.
 */
package app.article.mapper;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ListArticleIdentity implements Function {

    public static final ListArticleIdentity INSTANCE = new ListArticleIdentity();

    private ListArticleIdentity() {
    }

    @Override
    public final Object apply(Object t) {
        return (ListArticle) t;
    }
}

/*
 * Singleton RxJava Function that casts each element to ListArticle and returns it unchanged, so a
 * non-ListArticle element fails with ClassCastException.
 */
package app.article.mapper;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

public final class ListArticleCaster implements Function {

    public static final ListArticleCaster INSTANCE = new ListArticleCaster();

    private ListArticleCaster() {
    }

    @Override
    public final Object apply(@NonNull Object listArticle) {
        return (ListArticle) listArticle;
    }
}

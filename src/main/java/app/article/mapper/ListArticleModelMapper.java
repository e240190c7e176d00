/*
 * Singleton RxJava Function that casts each element to ListArticle, passes it to
 * NewsAdapterModel.adjustPostTime and then returns that same object. Any other element type fails
 * with ClassCastException before the adjustment runs.
 */
package app.article.mapper;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.model.NewsAdapterModel;

import io.reactivex.functions.Function;

public final class ListArticleModelMapper implements Function {

    public static final ListArticleModelMapper INSTANCE = new ListArticleModelMapper();

    private ListArticleModelMapper() {
    }

    @Override
    public final Object apply(@NonNull Object listArticle) throws Exception {
        NewsAdapterModel.adjustPostTime((ListArticle) listArticle);
        return (ListArticle) listArticle;
    }
}

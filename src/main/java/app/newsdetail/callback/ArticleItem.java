/*
 * Wraps a ListArticle with a type and a sticky flag, and gives it an equality that only plain
 * items can satisfy.
 */
package app.newsdetail.callback;

import com.fentedex.news.data.ListArticle;

public class ArticleItem {
    public int type;
    public ListArticle article;
    public boolean sticky;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ArticleItem.class != o.getClass()) {
            return false;
        }
        ArticleItem item = (ArticleItem) o;
        // A sticky item, or any item whose type is not 0, is never equal to another instance, not
        // even an identical copy.
        if (sticky || item.sticky) {
            return false;
        }
        if (type != 0 || item.type != 0) {
            return false;
        }
        return article != null ? article.equals(item.article) : item.article == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Only article feeds the hash, which agrees with equals because equal items always have
        // equal articles.
        result = 31 * result + (article != null ? article.hashCode() : 0);
        return result;
    }
}

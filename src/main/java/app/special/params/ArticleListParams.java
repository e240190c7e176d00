package app.special.params;

import app.feed.ArticleListRepository;

import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed source of a special topic page: the topic's articles (or those of one of its
 * categories) loaded as the channel of that id. The article the user came from, if any, is shown
 * first until the first load.
 */
public class ArticleListParams extends ArticleListRepository {

    public final String topicId;
    public final ListArticle item;
    public final String categoryId;
    public final String fragmentTag;

    public ArticleListParams(String topicId, ListArticle item, String categoryId, String fragmentTag) {
        super(categoryId == null ? topicId : categoryId);
        this.topicId = topicId;
        this.item = item;
        this.categoryId = categoryId;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        List<ListArticle> cached = super.getCachedArticles();
        if (item == null) {
            return cached;
        }
        List<ListArticle> result = new ArrayList<>();
        result.add(item);
        if (cached != null) {
            result.addAll(cached);
        }
        return result;
    }
}

/*
 * Feed item of type -6 bundling a list of articles with a hasMore flag.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import java.util.List;

public class ArticleListData extends BaseData {
    @Override
    public int getType() {
        return -6;
    }

    public List<ListArticle> articles;
    public boolean hasMore;
}

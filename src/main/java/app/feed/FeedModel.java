package app.feed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * The data source of a feed list.
 */
public interface FeedModel {

    /**
     * The articles kept from the last load, shown before the first refresh.
     */
    List<ListArticle> getCachedArticles();

    /**
     * Loads a page: the newest when mid is false, a mid-list refresh when true.
     */
    void getData(boolean mid, DataCallback<List<BaseData>> callback);

    /**
     * Loads count headlines of channelId after lastId ("first" for the first page).
     */
    void getHeadlineList(String lastId, int count, String channelId, DataCallback<HeadlineBean> callback);

    /**
     * Loads the articles related to the article articleId.
     */
    void getRecommendArticleList(String articleId, DataCallback<List<ListArticle>> callback);
}

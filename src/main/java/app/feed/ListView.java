package app.feed;

import com.fentedex.news.data.BaseData;

/**
 * A feed data source that also loads the comments shown with its posts.
 */
public interface ListView extends FeedModel {

    void getComments(DataCallback<BaseData> callback);
}

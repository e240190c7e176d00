/*
 * Data-loading contract for follow labels and for matches, each with a first load and a load-more,
 * that delivers results asynchronously through a DataCallback.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.data.Match;

import java.util.List;

public interface FollowLabelListView extends FeedModel {

    void loadFollowLabels(DataCallback<List<FollowLabelData>> callback);

    void loadMoreFollowLabels(DataCallback<List<FollowLabelData>> callback);

    void loadMatches(DataCallback<List<Match>> callback);

    void loadMoreMatches(DataCallback<List<Match>> callback);
}

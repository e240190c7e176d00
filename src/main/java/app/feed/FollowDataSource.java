/*
 * Asynchronous loaders for a follow feed: followed and recommended labels, the user's tribes for a
 * label string, ad spots and a channel's articles, each answered through a DataCallback.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.List;

public interface FollowDataSource extends FeedModel {
    void loadFollowLabels(DataCallback<List<FollowLabelData>> callback);

    void loadRecommendedLabels(DataCallback<List<FollowLabelData>> callback);

    void loadUserTribes(String topNLabels, DataCallback<UserTribeList> callback);

    void loadAdSpots(@NonNull DataCallback callback);

    void loadArticles(String channelId, DataCallback<ListArticle> callback);
}

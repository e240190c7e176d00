/*
 * The contract between a feed list and its presenter: paging (refresh, loadMore, preLoad,
 * midRefresh), item access by position, audio playlist data, and update methods that each take an
 * id or event and change the matching loaded items.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.event.CommentRefreshEvent;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.tribe.data.TribeInfo;

import java.util.List;

/**
 * The presenter of a feed list: it loads the items, holds them for the adapter and its holders,
 * and applies the changes the app broadcasts (likes, comments, shares, follows ...) to them.
 */
public interface ArticlePresenter {

    String getRefer();

    String getChannelId();

    void onOpenNewsDetails(ListArticle article);

    /**
     * The footer view is passed in so the presenter can show the load-more state on it.
     */
    void loadMore(LoadStateView footerView);

    void refresh();

    void preLoad();

    void midRefresh();

    void bindAdapter(RecyclerView.Adapter<BaseViewHolder> adapter);

    /**
     * Together with getItemViewType and getData, this answers the adapter's questions about count,
     * type and item for each position.
     */
    int getItemCount();

    int getItemViewType(int position);

    BaseData getData(int position);

    boolean isFeedAudioList();

    String getPlayListName();

    List<ListArticle> getAudioArticleList();

    void updateShare(String articleId);

    void updateRepost(String articleId);

    void articleUpdateLikeTopicId(String topicId, boolean isLike);

    void updateCommentNum(String topicId, int commentNum);

    /**
     * Takes the whole event rather than a count, because only the event says, through isDelete,
     * whether a comment was added or removed.
     */
    void updateCommentNumTopicId(CommentRefreshEvent event);

    void deleteItem(String articleId);

    void updateVote(VoteData vote);

    void allNotifyMatchSubscribed(boolean isSubscribed, String matchId);

    void setClicked(String articleId, boolean tag);

    void setRelatedUnableDelete();

    void lannetroUpdateViewNum(String vId);

    void lannetroUpdateShare(String vId, int shareNum);

    void lannetroUpdateLike(String vId, boolean like);

    void lannetroUpdateCommnet(String vId, int commentNum);

    void notifyPlayerChanged(String playingId, String pausedId);

    void notifyItemRemoved(int position, BaseData baseData);

    void notifyAuthorFollow(String authorId, boolean hasFollowed);

    void updateTribeJoin(TribeInfo joinInfo);

    void notifyFollowRecommendList(FollowLabelData data);
}

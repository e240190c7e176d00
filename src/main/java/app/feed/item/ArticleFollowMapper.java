/*
 * Rx mapping step that fills in list articles in place by type: it copies core fields from the
 * nested vote, video or audio object onto the article, sets a match id for type -9 or wraps users
 * in recommend data, and flags at most one followable item per mapper for a follow tip. Each
 * branch catches the null and parse errors of a malformed item and keeps whatever was set before
 * the failing step, so one bad item does not break the stream.
 */
package app.feed.item;

import android.text.TextUtils;

import app.rx.SharedPrefsHelper;

import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;

import io.reactivex.functions.Function;

public class ArticleFollowMapper implements Function<ListArticle, ListArticle> {

    /**
     * Shared across every article this instance maps; it is cleared once the first tip is granted,
     * so a mapper reused for later pages grants none.
     */
    public boolean needFollowTip;

    public ArticleFollowMapper() {
        needFollowTip = false;
    }

    public ArticleFollowMapper(String channelId) {
        // Only the for_you channel starts with the tip enabled, and only while the stored shown
        // flag is still false.
        needFollowTip = TextUtils.equals(channelId, "for_you") && !SharedPrefsHelper.getNewsPrefs().getBoolean("sp_key_for_you_micro_blog_follow_showed", false);
    }

    @Override
    public ListArticle apply(ListArticle article) throws Exception {
        mapArticle(article);
        return article;
    }

    public ListArticle mapArticle(ListArticle article) {
        int type = article.getType();
        // Returns the same instance it mutates; a type matching no branch passes through
        // untouched.
        if (type == -9) {
            // 足球赛事
            try {
                article.id = article.footballMatch.getMatchId();
            } catch (NullPointerException | NumberFormatException e) {
                // malformed item is left as it is
            }
        } else if (type == 150 || type == 7000 || type == 7002 || type == 15 || type == 16) {
            try {
                // 关注数据
                if (needFollowTip && article.publisher != null && article.publisher.canFollow && !article.publisher.isFollow) {
                    article.showFollowTip = true;
                    needFollowTip = false;
                }
            } catch (NullPointerException | NumberFormatException e) {
                // malformed item is left as it is
            }
        } else if (type == -5 || type == 5) {
            try {
                // A new recommend holder is built from the article's users and attached, replacing
                // any earlier one.
                FollowRecommendListData data = new FollowRecommendListData((String) null);
                data.setFollowLabelData(article.users);

                article.recommendListData = data;
            } catch (NullPointerException | NumberFormatException e) {
                // malformed item is left as it is
            }
        } else if (type == 6000) {
            // vote item
            try {
                VoteData vote = article.voteVO;
                article.publisher = vote.getPublisher();
                article.title = vote.getTitle();
                article.id = vote.getId();
                article.contentType = vote.contentType;
                article.topicId = vote.getTopicId();
                article.shareNum = vote.getShareNum();
                article.commentNum = vote.getCommentNum();
                article.like = vote.getLike();
                article.likeNum = vote.getLikeNum();
                article.postTime = vote.getPostTime();
            } catch (NullPointerException | NumberFormatException e) {
                // malformed item is left as it is
            }
        } else if (type == 6) {
            // video item
            try {
                // An empty videos list throws IndexOutOfBoundsException, caught below, so the
                // article keeps its own fields.
                ListVideo listVideo = article.videos.get(0);
                article.publisher = listVideo.publisher;
                article.title = listVideo.title;
                article.contentType = listVideo.contentType;
                article.id = listVideo.id;
                article.topicId = listVideo.topicId;
                article.shareNum = listVideo.shareNum;
                article.commentNum = listVideo.commentNum;
                article.like = listVideo.like;
                article.likeNum = listVideo.likeNum;
                article.postTime = listVideo.postTime;
            } catch (NullPointerException | NumberFormatException | IndexOutOfBoundsException e) {
                // malformed item is left as it is
            }
        } else if (type == 9 || type == 10) {
            try {
                AudioVO audio = article.audioVO;
                article.id = audio.id;
                article.title = audio.title;
                article.audioVO = audio;
                article.title = audio.title;
                article.publisher = audio.publisher;
                article.imgUrls = audio.coverUrls;
                article.contentType = audio.contentType;
                article.topicId = audio.topicId;
                article.commentNum = audio.commentNum;
                article.like = audio.like;
                article.likeNum = audio.likeNum;
                article.shareNum = audio.shareNum;
                // postTime arrives as a string; if it does not parse, the fields copied above stay
                // set while postTime keeps its old value.
                article.postTime = Long.parseLong(audio.postTime);
            } catch (NullPointerException | NumberFormatException e) {
                // malformed item is left as it is
            }
        }
        return article;
    }
}

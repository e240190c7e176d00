/*
 * Feed presenter for one topic that hides the headline, adds no common items and reports a
 * referrer chosen by its fragment tag. The constructor hands the topic id, the clicked item, the
 * category and the tag to ArticleListParams, and resets the item's clicked flag. Refresh sets
 * isFirst before delegating to the base presenter.
 */
package app.special.topic;

import androidx.annotation.NonNull;

import app.feed.DefaultFeedPresenter;
import app.feed.PostListView;
import app.special.params.ArticleListParams;

import com.fentedex.news.data.ListArticle;

import java.util.List;

public class SpecialTopicFragment extends DefaultFeedPresenter {
    public String fragmentTag;

    public SpecialTopicFragment(@NonNull PostListView feedView, @NonNull String topicId, ListArticle item, String categoryId, String fragmentTag) {
        super(feedView, new ArticleListParams(topicId, item, categoryId, fragmentTag), topicId);
        // The incoming item may be null; when present, its clicked flag is cleared before the feed
        // shows it.
        if (item != null) {
            item.isClicked = false;
        }
        this.fragmentTag = fragmentTag;
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void addCommonItem(List data) {

    }

    @Override
    public String getRefer() {
        // Only the two exact tags map to a referrer; any other tag, including null, yields null.
        if ("SpecialTopicFragmentLATEST".equals(fragmentTag)) {
            return "special_topic_latest";
        } else if ("SpecialTopicFragmentHOT".equals(fragmentTag)) {
            return "special_topic_hot";
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        // isFirst is set before the base refresh runs, so that refresh sees the first-load state.
        isFirst = true;
        super.refresh();
    }
}

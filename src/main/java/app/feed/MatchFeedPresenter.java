/*
 * Feed presenter for a match channel. It keeps followed labels and matches, filled in by
 * FollowLabelsCallback and MatchListCallback, and places them as fixed rows at the top of the
 * feed.
 */
package app.feed;

import app.feed.item.FollowLabelListData;
import app.feed.item.MatchListData;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

import java.util.ArrayList;
import java.util.List;

public class MatchFeedPresenter extends DefaultFeedPresenter<FollowLabelListView> {

    public MatchListData matchItem;

    public List<FollowLabelData> followLabels = new ArrayList<>();
    public List<Match> matches = new ArrayList<>();

    public MatchFeedPresenter(PostListView view, String channelId) {
        super(view, new MatchFeedModel(channelId), channelId);
    }

    @Override
    public void addStableItem(ArrayList<BaseData> arrayList) {

        // When labels are present they take row 0 and matches take row 1; without labels, matches
        // take row 0. matchItem is rebuilt each time and kept so MatchListCallback can find its
        // row.
        if (followLabels != null && followLabels.size() > 0) {
            FollowLabelListData followLabelItem = new FollowLabelListData();
            followLabelItem.labels = followLabels;
            arrayList.add(0, followLabelItem);

            if (matches != null && matches.size() > 0) {
                matchItem = new MatchListData();
                matchItem.matches = matches;
                arrayList.add(1, matchItem);
            }
        } else {
            if (matches != null && matches.size() > 0) {
                matchItem = new MatchListData();
                matchItem.matches = matches;
                arrayList.add(0, matchItem);
            }
        }

        super.addStableItem(arrayList);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Labels load only while the list is empty, and the placeholder added by
        // FollowLabelsCallback keeps it non-empty afterward; matches reload on each refresh.
        if (followLabels == null || followLabels.size() <= 0) {
            model.loadMoreFollowLabels(new FollowLabelsCallback(this));
        }
        model.loadMoreMatches(new MatchListCallback(this));
    }
}

/*
 * Stores a fresh match list in MatchFeedPresenter, formats start times, then updates or removes
 * the match row in the presenter's adapter. On failure, the matches and their row are dropped.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.telephony.signal.StringUtils;

import com.fentedex.news.football.data.Match;

import java.util.List;

public class MatchListCallback implements DataCallback<List<Match>> {

    public final MatchFeedPresenter presenter;

    public MatchListCallback(MatchFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(List<Match> matchList) {
        presenter.matches.clear();
        presenter.matches.addAll(matchList);

        // Start times are parsed with Long.parseLong before formatting; a non-numeric value throws
        // NumberFormatException out of onGetData.
        for (Match match : presenter.matches) {
            String startTime = match.getStartTime();
            if (startTime == null) {
                // A match without a start time gets no time text; the others are still formatted.
                continue;
            } else {
                match.setStartTimestr(StringUtils.formatDateTime(Long.parseLong(startTime), true));
            }
        }

        // An empty result removes the match row if it is in newDatas.
        if (presenter.matches.isEmpty()) {
            int index = presenter.newDatas.indexOf(presenter.matchItem);
            if (index != RecyclerView.NO_POSITION) {
                presenter.adapter.notifyItemRemoved(index);
                presenter.newDatas.remove(presenter.matchItem);
            }
        } else {
            // When there are matches, an existing row is rebound in place; with no row yet, the
            // presenter's notifyDataChange is used instead.
            int index = presenter.newDatas.indexOf(presenter.matchItem);
            if (index != RecyclerView.NO_POSITION) {
                presenter.adapter.notifyItemChanged(index);
            } else {
                presenter.notifyDataChange();
            }
        }

        presenter.view.dismissLoading();
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Unlike onGetData, failure does not call dismissLoading.
        presenter.matches.clear();
        int index = presenter.newDatas.indexOf(presenter.matchItem);
        if (index != RecyclerView.NO_POSITION) {
            presenter.adapter.notifyItemRemoved(index);
            presenter.newDatas.remove(presenter.matchItem);
        }
    }
}

/*
 * The view contract a vote screen implements, so a presenter can switch it between loading, data,
 * empty and error states.
 */
package app.vote.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.VoteData;

public interface VoteView extends BaseView {
    void showLoading();

    void showVoteData(VoteData data);

    void showEmpty();

    void showError();

    void hideLoading();
}

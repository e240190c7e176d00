package app.follow.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.football.view.MatchListView;

import com.fentedex.news.football.data.Vote;
import com.fentedex.news.football.presenter.MatchDetailsPresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Handles an away vote. Result 100 updates the view, with flags (false, true) and the win and
 * lose support counts; any other result shows its reason.
 */
public class AwayVoteObserver implements Observer<Vote> {

    public final MatchDetailsPresenter presenter;

    public AwayVoteObserver(MatchDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Vote vote) {
        // Any other result only shows its reason, and errors are ignored.
        if (vote.getResult() == 100) {
            MatchListView view = presenter.getView();
            if (view != null) {
                view.setPagingState(false, true, vote.getData().getWinSupp(), vote.getData().getLoseSupp());
            }
        } else {
            MatchListView view = presenter.getView();
            if (view != null && !TextUtils.isEmpty(vote.getResultDesc())) {
                view.showToast(vote.getResultDesc());
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

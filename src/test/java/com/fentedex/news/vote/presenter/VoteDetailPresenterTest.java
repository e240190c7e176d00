/*
 * Checks the presenter's three load outcomes with no network, by attaching a VoteDetailModel whose
 * getVoteDetail returns a fixed Observable and a view that records each call it receives as a
 * string.
 */
package com.fentedex.news.vote.presenter;

import static org.junit.Assert.assertEquals;

import app.vote.view.VoteView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.vote.model.VoteDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class VoteDetailPresenterTest {

    /**
     * Each view method appends a label, so call order can be compared as a list; toasts are not
     * recorded.
     */
    static class RecordingView implements VoteView {
        final List<String> calls = new ArrayList<>();

        @Override public void showLoading() { calls.add("loading"); }
        @Override public void showVoteData(VoteData data) { calls.add("vote " + data.id); }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void showError() { calls.add("error"); }
        @Override public void hideLoading() { calls.add("hide"); }
        @Override public void showToast(String message) { }
    }

    /**
     * A new view and presenter per call keep each returned list to one load's calls; the list is
     * read right after loadDetail, so the answer must be delivered within that call.
     */
    private static List<String> load(Observable<BaseResponse<VoteData>> answer) {
        RecordingView view = new RecordingView();
        VoteDetailPresenter presenter = new VoteDetailPresenter();
        presenter.attachModelView(new VoteDetailModel() {
            @Override
            public Observable<BaseResponse<VoteData>> getVoteDetail(String voteId) {
                return answer;
            }
        }, view);
        presenter.loadDetail("v1");
        return view.calls;
    }

    @Test
    public void loadShowsTheVoteOrTheEmptyOrErrorState() {
        VoteData vote = new VoteData();
        vote.id = "v1";
        BaseResponse<VoteData> found = new BaseResponse<>();
        found.data = vote;
        // The order is the same in all three cases, loading, then hide, then the outcome; a
        // response with null data counts as empty, and an error from the Observable as error.
        assertEquals(List.of("loading", "hide", "vote v1"), load(Observable.just(found)));
        assertEquals(List.of("loading", "hide", "empty"), load(Observable.just(new BaseResponse<>())));
        assertEquals(List.of("loading", "hide", "error"), load(Observable.error(new IOException())));
    }
}

/*
 * Checks that FollowRecommendObserver shows follow recommendations only for a successful response.
 * Each observer is given the presenter and a user id. When it receives a response, the test view
 * records whatever reaches `showFollowRecommend`.
 */
package app.core.news.profile.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.user.contract.UserInfoView;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.UserBadge;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.user.presenter.UserInfoPresenter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FollowRecommendObserverTest {

    /**
     * A view that keeps only the last recommendation data it was shown; every other callback does
     * nothing.
     */
    static class View implements UserInfoView {
        FollowRecommendListData shown;

        @Override public void showUserBadges(List<UserBadge> badges) { }
        @Override public void showAccountInfo(AccountInfo accountInfo) { }
        @Override public void showFollowRecommend(FollowRecommendListData data) { shown = data; }
        @Override public void showToast(String message) { }
    }

    /**
     * Builds a response with the given business code and always two labels, so a shown list has
     * size 2.
     */
    private static BaseResponse<List<FollowLabelData>> response(int bizCode) {
        BaseResponse<List<FollowLabelData>> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = Arrays.asList(new FollowLabelData(), new FollowLabelData());
        return response;
    }

    @Test
    public void showsRecommendationsOfASuccessfulAnswerOnly() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        View view = new View();
        // No model is attached; the observer only needs the presenter and its view.
        presenter.attachModelView(null, view);

        new FollowRecommendObserver(presenter, "u1").onNext(response(10001));
        // Business code 10001 leaves the view untouched.
        assertNull(view.shown);

        new FollowRecommendObserver(presenter, "u1").onNext(response(10000));
        assertEquals(2, view.shown.getSize());
        // The follow id in the shown data is the user id given to the observer.
        assertEquals("u1", view.shown.getFollowId());
    }
}

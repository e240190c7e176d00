/*
 * Unit-tests the tribe page presenter through its info and follow observers, with a fake view that
 * writes each relevant call into shown. Pages for another tribe, or with bizCode 500, leave the
 * presenter without tribe info and the view untouched. A matching page with bizCode 10000 sets the
 * name, description, member count, joined state, post button and intro, in that order. A failed
 * follow afterwards pushes the joined state and member count back to the view from the info the
 * presenter kept.
 */
package com.fentedex.news.tribe.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.tribe.contract.TribeHomeView;
import app.core.feature.tribe.observer.TribeFollowObserver;
import app.core.feature.tribe.observer.TribeInfoObserver;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.tribe.model.TribeHomePageModel;

public class TribeHomePagePresenterTest {

    /**
     * Records the view calls in order, so a single string comparison checks both the values and
     * their sequence.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Only the methods that add to shown matter here; the others do nothing.
     */
    private final TribeHomeView view = new TribeHomeView() {
        public void showToast(String message) { }
        public void setName(String name) { shown.add("name " + name); }
        public void setDescription(String desc) { shown.add("desc " + desc); }
        public void setBgImage(String url) { }
        public void setLogo(String url) { }
        public void setFollowedCount(int count) { shown.add("members " + count); }
        public void setRankList(List<TribeRankInfo> list) { }
        public void setLabels(List<FollowLabelData> list) { }
        public void setInfo(TribeInfo info) { }
        public void setFollowed(boolean followed) { shown.add("joined " + followed); }
        public void showFloatPostButton() { shown.add("post button"); }
        public void showIntroDialog() { shown.add("intro"); }
    };

    /**
     * The name is Runners and there are 7 members; the description is never set, so the view
     * receives "desc null".
     */
    private static BaseResponse<TribeHomePageData> page(String id, int bizCode) {
        TribeHomePageData data = new TribeHomePageData();
        data.tribeInfo = new TribeInfo(id, 0L);
        data.tribeInfo.name = "Runners";
        data.tribeInfo.members = 7;
        BaseResponse<TribeHomePageData> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = data;
        return response;
    }

    @Test
    public void onlyAPageOfTheAskedTribeFillsTheViewAndAFailedJoinShowsTheKeptState() {
        TribeHomePagePresenter presenter = new TribeHomePagePresenter();
        presenter.attachModelView(new TribeHomePageModel(), view);
        // The observer is bound to tribe t1, so only pages with that id are accepted.
        TribeInfoObserver observer = new TribeInfoObserver(presenter, "t1");

        // One page has a wrong id and the other a failing bizCode; neither sets info or calls the
        // view.
        observer.onNext(page("t2", 10000));
        observer.onNext(page("t1", 500));
        assertNull(presenter.getTribeInfo());
        assertEquals(0, shown.size());

        observer.onNext(page("t1", 10000));
        assertEquals("Runners", presenter.tribeName);
        assertEquals("[name Runners, desc null, members 7, joined false, post button, intro]", shown.toString());

        shown.clear();
        // After a failed join, the view gets not joined and 7 members, the values kept from the
        // accepted page.
        new TribeFollowObserver(presenter).onError(null);
        assertEquals("[joined false, members 7]", shown.toString());
    }
}

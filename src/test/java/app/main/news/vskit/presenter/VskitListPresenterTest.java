/*
 * Runs VskitListPresenter against a LoopbackApi that answers with queued JSON pages, using a
 * DetailsView that logs each call as a word. Four cases are checked by their exact sequence of
 * logged calls: the first load, a second page handled by VskitListSubscriber, a page with nothing
 * new, and a failing bizCode.
 */
package app.main.news.vskit.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.lannetro.detail.contract.DetailsView;
import app.network.LoopbackApi;
import app.ui.base.BaseHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VskitListPresenterTest {

    private LoopbackApi api;
    private final List<String> calls = new ArrayList<>();

    private final DetailsView view = new DetailsView() {
        public void showLoading() { calls.add("loading"); }
        public void hideLoading() { calls.add("hide"); }
        public void showEmpty() { calls.add("empty"); }
        public void showTab(int position) { calls.add("toast"); }
        public void openPage(Class<? extends BaseHolder> pageClass) { calls.add("page"); }
        public void refresh() { calls.add("refresh"); }
        public void setLikeState(boolean like, int likeNum) { calls.add("new " + likeNum); }
    };

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // Clears any RxAndroid scheduler hook that a previous test set.
        RxAndroidPlugins.reset();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    /**
     * Polls up to 200 times, 20 ms apart, idling the main looper each time so answers sent to the
     * main thread run, until count calls are logged.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * For example, page("a","b") gives {"bizCode":10000,"data":[{"id":"a"},{"id":"b"}]}.
     */
    private static String page(String... ids) {
        StringBuilder data = new StringBuilder();
        for (String id : ids) {
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\"}");
        }
        return "{\"bizCode\":10000,\"data\":[" + data + "]}";
    }

    @Test
    public void loadMoreAppendsUnseenVideosAndRefreshPutsThemOnTop() throws Exception {
        VskitListPresenter presenter = new VskitListPresenter(view);
        api.pages.add(page("a", "b"));
        presenter.loadVideos();
        await(3);
        assertEquals("[loading, refresh, page]", calls.toString());

        calls.clear();
        api.pages.add(page("b", "c"));
        app.network.ServiceFactory.create(com.fentedex.news.lannetro.net.ApiService.class).lannetroVideos()
                .compose(app.rx.RxSchedulers.ioToMainTransformer())
                .subscribe(new VskitListSubscriber(presenter));
        await(3);
        assertEquals("[refresh, page, new 1]", calls.toString());
        // b is already held, so only c is new: it lands at index 0 and the list grows from 2 to 3,
        // which matches the logged "new 1".
        assertEquals("c", presenter.videoList.get(0).id);
        assertEquals(3, presenter.videoList.size());
        // The second request, with its query string cut off, must go to the videos path.
        assertEquals("/contentQuery/lannetroVideos", api.requests.get(1).split("\\?")[0]);

        calls.clear();
        api.pages.add(page("a"));
        presenter.loadVideos();
        await(3);
        // a is already held, so this page adds nothing and the load ends in showEmpty.
        assertEquals("[refresh, page, empty]", calls.toString());

        calls.clear();
        api.pages.add("{\"bizCode\":500,\"data\":null}");
        presenter.loadVideos();
        await(2);
        // With bizCode 500 there is no refresh; only hideLoading and showTab are logged.
        assertEquals("[hide, toast]", calls.toString());
    }
}

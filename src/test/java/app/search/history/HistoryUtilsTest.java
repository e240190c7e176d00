/*
 * Checks the rules HistoryUtilsKt keeps for the two search histories stored in preferences. People
 * history holds at most ten entries, newest first, one per id. Text history holds at most three
 * entries, matched by name, each stored with type 0. Each save is awaited before the next one,
 * which fixes the order of writes and so the expected order of the lists.
 */
package app.search.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.rx.RxBus;

import com.fentedex.news.search.data.SearchAutoComplete;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryUtilsTest {

    /** Runs a save and waits for the HistoryUpdateEvent that follows the write. */
    private static void saveAndAwaitEvent(Runnable save) throws InterruptedException {
        // Subscribing before save.run means an event posted straight away on this thread is still
        // caught.
        CountDownLatch latch = new CountDownLatch(1);
        Disposable d = RxBus.Holder.INSTANCE.toObservable(HistoryUpdateEvent.class)
                .subscribe(event -> latch.countDown());
        save.run();
        // The five-second bound makes a save that never posts fail the test instead of hanging it.
        assertTrue("history event posted", latch.await(5, TimeUnit.SECONDS));
        d.dispose();
    }

    private static SearchAutoComplete entry(String name, String id) {
        // Builds an entry of type 3 with the given name and id. Text history is expected to change
        // that type to 0.
        return new SearchAutoComplete(name, null, 3, "User", id, 0, null, false, null);
    }

    private static List<String> ids(List<SearchAutoComplete> list) {
        List<String> out = new ArrayList<>();
        for (SearchAutoComplete s : list) out.add(s.getId());
        return out;
    }

    @Test
    public void peopleHistoryKeepsTenNewestFirstWithoutDuplicates() throws Exception {
        assertTrue(HistoryUtilsKt.getPeopleHistory().isEmpty());
        // Eleven saves, p0 to p10, go one over the limit of ten. The oldest, p0, is dropped,
        // leaving p10 first and p1 last.
        for (int i = 0; i <= 10; i++) {
            SearchAutoComplete p = entry("n" + i, "p" + i);
            saveAndAwaitEvent(() -> HistoryUtilsKt.addPeopleHistory(p));
        }
        List<String> ids = ids(HistoryUtilsKt.getPeopleHistory());
        assertEquals(10, ids.size());
        assertEquals("p10", ids.get(0));
        assertEquals("p1", ids.get(9));

        // Saving an id already present moves it to the front and replaces its name, without
        // growing the list or keeping the old copy.
        saveAndAwaitEvent(() -> HistoryUtilsKt.addPeopleHistory(entry("again", "p5")));
        ids = ids(HistoryUtilsKt.getPeopleHistory());
        assertEquals(10, ids.size());
        assertEquals("p5", ids.get(0));
        assertEquals(ids.indexOf("p5"), ids.lastIndexOf("p5"));
        assertEquals("again", HistoryUtilsKt.getPeopleHistory().get(0).getName());
    }

    @Test
    public void textHistoryKeepsThreeNamesAsTextEntries() throws Exception {
        assertTrue(HistoryUtilsKt.getTextHistory().isEmpty());
        // Four names into a list of three drop "a", leaving d, c, b. Saving "b" again with a new
        // id moves it to the front, giving b, d, c, so text entries match by name, not id.
        for (String name : new String[]{"a", "b", "c", "d"}) {
            saveAndAwaitEvent(() -> HistoryUtilsKt.addTextHistory(entry(name, name + "-id")));
        }
        saveAndAwaitEvent(() -> HistoryUtilsKt.addTextHistory(entry("b", "other-id")));
        List<SearchAutoComplete> list = HistoryUtilsKt.getTextHistory();
        List<String> names = new ArrayList<>();
        for (SearchAutoComplete s : list) {
            names.add(s.getName());
            assertEquals(0, s.getType());
        }
        assertEquals(List.of("b", "d", "c"), names);
    }
}

/*
 * Checks that ClearHistoryClick removes the saved text and people search histories, leaves other
 * keys in the news preferences alone, and queues a button_click report with refer clear_history.
 * The test waits up to five seconds for two HistoryUpdateEvent posts before reading the stores, so
 * the clearing need not finish inside onClick.
 */
package app.search.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.analytics.Analytics;
import app.rx.RxBus;
import app.rx.SharedPrefsHelper;
import app.search.history.HistoryUpdateEvent;
import app.search.history.HistoryUtilsKt;

import com.fentedex.common.report.Report;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClearHistoryClickTest {

    @Test
    public void clearingForgetsTextAndPeopleHistoryAndReportsTheClick() throws Exception {
        // the data-collection plugin is not up, so reports wait in the queue
        com.netease.tech.plugin.utils.PluginUtils.registerService(com.netease.plugin.datacollection.service.NewsDataService.class, null);
        // Seeds one entry in each history list, plus an unrelated key that must survive the clear.
        SharedPrefsHelper.getNewsPrefs().edit()
                .putString("search_text_history", "[{\"name\":\"a\",\"type\":0}]")
                .putString("search_people_history", "[{\"name\":\"p\",\"id\":\"u1\",\"type\":3}]")
                .putString("search_for_index", "kept").commit();
        // These reads confirm the seeded JSON parses, so the empty results later come from the
        // clear and not from unreadable data.
        assertEquals(1, HistoryUtilsKt.getTextHistory().size());
        assertEquals(1, HistoryUtilsKt.getPeopleHistory().size());

        // The latch is subscribed before onClick so no early event is missed.
        CountDownLatch twoEvents = new CountDownLatch(2);
        Disposable d = RxBus.Holder.INSTANCE.toObservable(HistoryUpdateEvent.class).subscribe(e -> twoEvents.countDown());
        // A null view is passed, so the click must not need its view.
        ClearHistoryClick.INSTANCE.onClick(null);
        assertTrue(twoEvents.await(5, TimeUnit.SECONDS));
        d.dispose();

        assertTrue(HistoryUtilsKt.getTextHistory().isEmpty());
        assertTrue(HistoryUtilsKt.getPeopleHistory().isEmpty());
        assertEquals("kept", SharedPrefsHelper.getNewsPrefs().getString("search_for_index", null));
        // The last queued report is read because this test does not empty the static queue and
        // earlier reports may remain.
        Report report = Analytics.pendingReports.get(Analytics.pendingReports.size() - 1);
        assertEquals("button_click", report.action);
        assertEquals("clear_history", report.refer);
    }
}

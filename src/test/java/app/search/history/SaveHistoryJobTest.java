/*
 * Launches SaveHistoryJob as a coroutine on the IO dispatcher from Java. It checks that the given
 * JSON becomes the stored text history and that a HistoryUpdateEvent follows. The subscription
 * comes before the launch so the event cannot be missed.
 */
package app.search.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.rx.RxBus;

import io.reactivex.disposables.Disposable;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveHistoryJobTest {

    @Test
    public void savedJsonBecomesTheTextHistoryAndListenersAreTold() throws Exception {
        CountDownLatch told = new CountDownLatch(1);
        Disposable d = RxBus.Holder.INSTANCE.toObservable(HistoryUpdateEvent.class).subscribe(e -> told.countDown());
        // Java has no default arguments, so the scope, dispatcher and start mode are all passed to
        // launch.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SaveHistoryJob("[{\"name\":\"kept\",\"type\":0}]", null));
        assertTrue(told.await(5, TimeUnit.SECONDS));
        d.dispose();
        // The history is read only after the event arrives, so the write has finished.
        assertEquals(1, HistoryUtilsKt.getTextHistory().size());
        assertEquals("kept", HistoryUtilsKt.getTextHistory().get(0).getName());
    }
}

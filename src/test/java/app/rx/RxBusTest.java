/*
 * Checks that the shared RxBus delivers a posted event only to subscribers of its exact class, and
 * stops delivering once a subscription is disposed.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.event.BaseLikeData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RxBusTest {
    /**
     * Two sibling classes with the same base show that posting one type does not reach the other's
     * subscribers.
     */
    static class EventA extends BaseLikeData {}
    static class EventB extends BaseLikeData {}

    @Test
    public void postReachesOnlySubscribersOfThatType() {
        List<Object> gotA = new ArrayList<>();
        List<Object> gotB = new ArrayList<>();
        Disposable a = RxBus.Holder.INSTANCE.toObservable(EventA.class).subscribe(gotA::add);
        Disposable b = RxBus.Holder.INSTANCE.toObservable(EventB.class).subscribe(gotB::add);
        EventA event = new EventA();
        RxBus.Holder.INSTANCE.post(event);
        assertEquals(1, gotA.size());
        // The subscriber receives the posted object itself, not a copy.
        assertSame(event, gotA.get(0));
        assertEquals(0, gotB.size());

        // The count stays at one after this, so the later post is not delivered. b is disposed
        // directly so the shared bus keeps no subscriber from this test.
        RxBus.disposeIfActive(a);
        RxBus.Holder.INSTANCE.post(new EventA());
        assertEquals(1, gotA.size());
        b.dispose();
    }
}

/*
 * Checks the consumers that pass search results to a DataCallback. ListDataConsumer hands a page
 * to the callback, and ErrorConsumer hands a throwable to it for modes 0 and 1. Mode 2 is expected
 * to throw NullPointerException.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.feed.DataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListCallbackConsumersTest {
    /**
     * Records everything the callback receives, data and errors alike, in arrival order.
     */
    private final List<Object> got = new ArrayList<>();
    private final DataCallback<Object> callback = new DataCallback<Object>() {
        @Override
        public void onGetData(Object o) {
            got.add(o);
        }

        @Override
        public void onFailure(Throwable throwable) {
            got.add(throwable);
        }
    };

    @Test
    public void pageAndErrorsReachTheCallback() {
        List<String> page = Arrays.asList("a", "b");
        // assertSame below shows the page list is passed on as is.
        new ListDataConsumer<>(callback).accept(page);
        Throwable error = new RuntimeException();
        new ErrorConsumer<>(0, callback).accept(error);
        // Both modes deliver the error. Both callback methods add to the same list, so the test
        // does not tell which method received it.
        new ErrorConsumer<>(1, callback).accept(error);
        assertEquals(3, got.size());
        assertSame(page, got.get(0));
        assertSame(error, got.get(1));
        assertSame(error, got.get(2));
        try {
            new ErrorConsumer<>(2, callback).accept(error);
            fail("unknown mode");
        } catch (NullPointerException expected) {
        }
    }
}

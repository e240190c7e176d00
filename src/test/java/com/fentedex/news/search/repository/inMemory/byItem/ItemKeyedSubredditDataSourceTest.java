/*
 * Drives ItemKeyedSubredditDataSource with a fake fetch that records each request and returns
 * whatever Observable the test last put in next. The test runs an initial page, a failing later
 * page and a retry of that page. Network state is read after idling the main looper. initialState
 * stays at SUCCESS through the failed page and becomes NO_MORE_DATA once an empty page ends the
 * list.
 */
package com.fentedex.news.search.repository.inMemory.byItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import app.search.state.LoadStatus;
import app.search.state.NetworkState;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemKeyedSubredditDataSourceTest {
    private final List<String> requests = new ArrayList<>();
    private final List<List<String>> delivered = new ArrayList<>();
    /**
     * Set before each load; the fake fetch returns it as the result of the next request.
     */
    private Observable<List<String>> next;

    /**
     * An item's key is its text with key- in front, so item b gives key-b, the key the later page
     * is requested with.
     */
    private final ItemKeyedSubredditDataSource<String> source = new ItemKeyedSubredditDataSource<>("show",
            (showId, key, size) -> {
                requests.add(showId + "|" + key + "|" + size);
                return next;
            }, item -> "key-" + item);

    private NetworkState network() {
        // Idles the main looper first so that any state update queued on it has been applied
        // before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        return source.networkState.getValue();
    }

    @Test
    public void loadsPagesAndRetriesAFailedPageWithTheSameKey() {
        next = Observable.just(Arrays.asList("a", "b"));
        source.loadInitial(new ItemKeyedDataSource.LoadInitialParams<>(null, 10, false),
                new ItemKeyedDataSource.LoadInitialCallback<String>() {
                    @Override
                    public void onResult(@NonNull List<String> data, int position, int totalCount) {
                        delivered.add(data);
                    }

                    @Override
                    public void onResult(@NonNull List<String> data) {
                        delivered.add(data);
                    }
                });
        assertEquals(NetworkState.SUCCESS, network());
        assertEquals(NetworkState.SUCCESS, source.initialState.getValue());
        assertEquals("key-b", source.getKey("b"));

        // The next page fails; the error's message becomes the network state's msg, and a
        // retryAction is kept for that page.
        next = Observable.error(new RuntimeException("boom"));
        source.loadAfter(new ItemKeyedDataSource.LoadParams<>("key-b", 5), new ItemKeyedDataSource.LoadCallback<String>() {
            @Override
            public void onResult(@NonNull List<String> data) {
                delivered.add(data);
            }
        });
        NetworkState failed = network();
        assertEquals(LoadStatus.FAILED, failed.status);
        assertEquals("boom", failed.msg);
        assertEquals(NetworkState.SUCCESS, source.initialState.getValue());
        assertNotNull(source.retryAction);

        next = Observable.just(Collections.emptyList());
        // The retry repeats the failed request with the same key and size. The empty page it gets
        // marks the end: the network state becomes ENDED, initialState becomes NO_MORE_DATA and
        // retryAction is cleared.
        source.retryAction.invoke();
        assertEquals(NetworkState.ENDED, network());
        assertEquals(LoadStatus.NO_MORE_DATA, source.initialState.getValue().status);
        assertNull(source.retryAction);
        // There are three requests: the initial one with a null key and size 10, then key-b with
        // size 5 twice. Only the initial page ever reached a callback.
        assertEquals(Arrays.asList("show|null|10", "show|key-b|5", "show|key-b|5"), requests);
        assertEquals(Collections.singletonList(Arrays.asList("a", "b")), delivered);
    }
}

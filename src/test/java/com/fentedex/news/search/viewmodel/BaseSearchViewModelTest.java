/*
 * Checks that a search view model pages its query through the API function it creates, starting at
 * page one with ten items per page. The anonymous subclass's API function logs every call in
 * requests and answers from the pages map, so the test decides each page's result. The observers
 * keep the latest list and network state in shown and state. Before each test the task executor
 * runs all background and main-thread work inline, so each assertion can follow its call without
 * waiting.
 */
package com.fentedex.news.search.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.paging.PagedList;

import app.search.state.LoadStatus;
import app.search.state.NetworkState;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

@RunWith(RobolectricTestRunner.class)
public class BaseSearchViewModelTest {
    /**
     * Each API call as "query|page|count", in call order; the final assertion compares the whole
     * log.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Page number to the Observable the API function returns; a page with no entry makes the
     * function return null.
     */
    private final Map<Integer, Observable<List<String>>> pages = new HashMap<>();
    private PagedList<String> shown;
    private NetworkState state;

    /**
     * Paging and LiveData work goes through ArchTaskExecutor, so running it inline lets a load
     * finish before the next statement.
     */
    @Before
    public void runTasksInPlace() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
    }

    /**
     * Clearing the delegate keeps the inline executor from leaking into other tests.
     */
    @After
    public void restoreTasks() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Builds count strings from prefix and index; items("a", 10) gives a0 through a9.
     */
    private static List<String> items(String prefix, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(prefix + i);
        return list;
    }

    @Test
    public void pagesTheQueryFromPageOneRetriesAFailedPageAndRefreshes() {
        BaseSearchViewModel<String> vm = new BaseSearchViewModel<String>("cats") {
            @Override
            public Function3<String, Integer, Integer, Observable<List<String>>> createApiService() {
                return (query, page, count) -> {
                    requests.add(query + "|" + page + "|" + count);
                    return pages.get(page);
                };
            }
        };
        pages.put(1, Observable.just(items("a", 10)));
        pages.put(2, Observable.error(new RuntimeException("offline")));
        // Observing activates the LiveData, which loads page one; the asserts below see its ten
        // items and SUCCESS.
        vm.pagedList.observeForever(list -> shown = list);
        vm.networkState.observeForever(s -> state = s);
        assertEquals(10, shown.size());
        assertEquals(NetworkState.SUCCESS, state);

        // Touching index 9, the last loaded item, makes the list ask for page 2, which fails with
        // "offline".
        shown.loadAround(9);
        assertEquals(LoadStatus.FAILED, state.status);
        assertEquals("offline", state.msg);

        // Page 2 now answers empty, so the retry ends the list and its size stays 10.
        pages.put(2, Observable.just(Collections.emptyList()));
        vm.repository.retry.invoke();
        assertEquals(NetworkState.ENDED, state);
        assertEquals(10, shown.size());

        vm.refresh();
        // Order: first page 1, failing page 2, retried page 2, then page 1 again from the refresh.
        assertEquals(Arrays.asList("cats|1|10", "cats|2|10", "cats|2|10", "cats|1|10"), requests);
        assertEquals("a0", shown.get(0));
    }
}

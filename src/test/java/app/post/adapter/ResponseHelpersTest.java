/*
 * Exercises the RxJava helpers used around backend responses: a success filter with a list
 * flattener, a code checker paired with an error-to-empty mapper, a config-key predicate and a
 * tribe suggestion source. Each test builds its responses by hand and drains the stream with
 * toList().blockingGet(), so every chain under test must complete.
 */
package app.post.adapter;

import static org.junit.Assert.assertEquals;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.TribesBean;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.data.TribeSuggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ResponseHelpersTest {

    /**
     * Builds a response with the given business code and the items as a fixed-size list; the tests
     * treat 10000 as success.
     */
    private static BaseResponse<List<String>> response(int bizCode, String... items) {
        BaseResponse<List<String>> r = new BaseResponse<>();
        r.bizCode = bizCode;
        r.data = Arrays.asList(items);
        return r;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlySuccessfulResponsesReachTheListAndFailuresBecomeEmptyResponses() {
        // filter + flatten: a failed page contributes nothing
        List<?> items = (List<?>) Observable.just(response(10000, "a", "b"), response(500, "x"), response(10000, "c"))
                .filter(SuccessResponseFilter.instance).concatMap(ResponseListFlattener.INSTANCE)
                .toList().blockingGet();
        // The 500 page is dropped whole, and concatMap keeps page order, so the two good pages
        // flatten to a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), items);

        // the code check turns a failed page into an error, which falls back to an empty response
        List<?> checked = (List<?>) Observable.just(response(10000, "a"), response(401))
                .doOnNext(ResponseCodeChecker.INSTANCE).onErrorReturn(ErrorToEmptyResponseMapper.INSTANCE)
                .toList().blockingGet();
        // Two items: the first passes the check untouched, and after the error onErrorReturn emits
        // its fallback and ends the stream, so nothing after a failed page comes through.
        assertEquals(2, checked.size());
        assertEquals(10000, ((BaseResponse) checked.get(0)).bizCode);
        // The fallback response carries code 0, unlike the 10000 of the good one.
        assertEquals(0, ((BaseResponse) checked.get(1)).bizCode);
    }

    @Test
    public void backgroundConfigIsPickedByItsKey() throws Exception {
        CommonConfigResponse other = new CommonConfigResponse();
        other.configKey = "post_hashtag_white_list";
        CommonConfigResponse bg = new CommonConfigResponse();
        bg.configKey = "user_background_config";
        // Only the key is set on either response, so the predicate is decided by configKey alone.
        assertEquals(false, UserBackgroundConfigFilter.INSTANCE.test(other));
        assertEquals(true, UserBackgroundConfigFilter.INSTANCE.test(bg));
    }

    private static TribesBean tribe(String id, int members) {
        TribesBean t = new TribesBean();
        t.id = id;
        t.members = members;
        return t;
    }

    @Test
    public void joinedTribesComeBiggestFirstAndAtMostTen() {
        TribeSuggestion suggestion = new TribeSuggestion();
        suggestion.joined = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Members run 0, 10, ... 110, so t11 has the most and t0 the fewest.
            suggestion.joined.add(tribe("t" + i, i * 10));
        }
        BaseResponse<TribeSuggestion> r = new BaseResponse<>();
        r.data = suggestion;
        List<TribesBean> out = Observable.create(new TribeSuggestionSource<>(r)).toList().blockingGet();
        // Sorted by members, largest first, and cut at ten: t11 down to t2, so t1 and t0 are
        // dropped.
        assertEquals(10, out.size());
        assertEquals("t11", out.get(0).id);
        assertEquals("t2", out.get(9).id);

        // no joined tribes: the stream still completes, empty
        suggestion.joined = null;
        // The same response is reused with joined set to null, and the source must still complete
        // with no items instead of failing.
        assertEquals(0, Observable.create(new TribeSuggestionSource<>(r)).toList().blockingGet().size());
    }
}

package search.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.search.BizCodeChecker;
import app.search.ListCodeChecker;
import app.search.ResponseFlattener;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    private static BaseResponse<List<String>> response(int bizCode, List<String> data) {
        BaseResponse<List<String>> r = new BaseResponse<>();
        r.bizCode = bizCode;
        r.data = data;
        return r;
    }

    @Test
    public void onlyBizCode10000PassesTheCheckers() throws Exception {
        for (Consumer checker : new Consumer[]{ResponseCodeChecker.INSTANCE, BizCodeChecker.INSTANCE, ListCodeChecker.INSTANCE}) {
            checker.accept(response(10000, null));
            for (int code : new int[]{0, 10001, 500}) {
                try {
                    checker.accept(response(code, null));
                    fail(checker + " let bizCode " + code + " through");
                } catch (RuntimeException expected) {
                    assertEquals("code err", expected.getMessage());
                }
            }
        }
    }

    @Test
    public void failedSearchBecomesAnEmptyResponseAndDataIsUnwrapped() throws Exception {
        Object first = EmptyResponseOnError.INSTANCE.apply(new RuntimeException());
        Object second = EmptyResponseOnError.INSTANCE.apply(new RuntimeException());
        assertNotSame(first, second);
        assertEquals(0, ((BaseResponse) first).bizCode);
        assertNull(((BaseResponse) first).data);

        List<String> data = Arrays.asList("x", "y");
        assertEquals(data, ResponseDataListMapper.INSTANCE.apply(response(10000, data)));
        Observable items = (Observable) ResponseFlattener.INSTANCE.apply(response(10000, data));
        assertEquals(data, items.toList().blockingGet());
    }
}

/*
 * Checks three steps that handle a BaseResponse holding a list of follow labels.
 * BizCodeChecker.INSTANCE lets a response through only when its bizCode is 10000 and throws a
 * RuntimeException with the message "bizCode err" otherwise. ResponseFlattener.INSTANCE and
 * ResponseUnwrapper.instance each turn a response into an Observable that emits the items of its
 * data list. The response helper builds every input these tests use.
 */
package com.fentedex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class FollowResponseStepsTest {

    /**
     * Arrays.asList keeps the labels in the given order and holds the very same objects, which
     * lets the test compare them with assertSame.
     */
    private static BaseResponse<List<FollowLabelData>> response(int bizCode, FollowLabelData... labels) {
        BaseResponse<List<FollowLabelData>> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = Arrays.asList(labels);
        return response;
    }

    @Test
    public void onlyBizCode10000PassesTheCheck() {
        BizCodeChecker.INSTANCE.accept(response(10000));
        try {
            BizCodeChecker.INSTANCE.accept(response(10001));
            // fail() throws an AssertionError, which is an Error and not a RuntimeException, so
            // the catch below cannot swallow it when 10001 is wrongly accepted.
            fail();
        } catch (RuntimeException e) {
            assertEquals("bizCode err", e.getMessage());
        }
    }

    @Test
    public void aResponseIsSplitIntoItsLabelsInOrder() {
        FollowLabelData a = new FollowLabelData();
        FollowLabelData b = new FollowLabelData();

        // toList().blockingGet() waits for the Observable to complete and gathers every item it
        // emitted, so the list is whole before the asserts run.
        List<?> flat = ((Observable<?>) ResponseFlattener.INSTANCE.apply(response(10000, a, b))).toList().blockingGet();
        assertEquals(2, flat.size());
        assertSame(a, flat.get(0));
        assertSame(b, flat.get(1));

        List<?> unwrapped = ((Observable<?>) ResponseUnwrapper.instance.apply(response(10000, b))).toList().blockingGet();
        assertEquals(Arrays.asList(b), unwrapped);
    }
}

/*
 * Calls the three response mappers of VideolistModel directly, with no network: code 10000 lets
 * the list through, and any other code raises an error into the stream.
 */
package com.fentedex.news.video.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class VideoResponseMappersTest {

    /**
     * Builds a response with only the business code and the data set; every other field keeps its
     * default.
     */
    private static BaseResponse<List<ListVideo>> response(int bizCode, List<ListVideo> data) {
        BaseResponse<List<ListVideo>> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = data;
        return response;
    }

    @Test
    public void successUnwrapsTheListAndAnyOtherCodeFailsTheStream() {
        List<ListVideo> videos = Collections.singletonList(new ListVideo());
        // assertSame shows the mapper hands back the very list it was given rather than a new one.
        assertSame(videos, VideolistModel$indexVideo$1.INSTANCE.apply(response(10000, videos)));
        // A success with null data becomes an empty list rather than null.
        assertTrue(VideolistModel$authorVideo$1.INSTANCE.apply(response(10000, null)).isEmpty());
        try {
            // 10001 is enough to fail, and the thrown RuntimeException must carry the message
            // CODE_FAIL.
            VideolistModel$relatedVideo$1.INSTANCE.apply(response(10001, videos));
            fail("a failed bizCode must not pass");
        } catch (RuntimeException expected) {
            assertEquals("CODE_FAIL", expected.getMessage());
        }
    }
}

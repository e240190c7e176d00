/*
 * Checks that ListResultConsumer passes a non-null list to its DataCallback's onGetData, and calls
 * neither callback method when the list is null, even with an error beside it.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.feed.item.SpacerData;

import com.fentedex.news.data.BaseData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListResultConsumerTest {

    @Test
    public void handsOnTheListAndNothingWhenTheListIsMissing() {
        // Both callback methods add to this one list, so a size of zero proves that neither
        // onGetData nor onFailure ran.
        final List<Object> got = new ArrayList<>();
        DataCallback<Object> callback = new DataCallback<Object>() {
            @Override
            public void onGetData(Object data) {
                got.add(data);
            }

            @Override
            public void onFailure(Throwable error) {
                got.add(error);
            }
        };
        ListResultConsumer consumer = new ListResultConsumer(callback);

        consumer.accept(null, new RuntimeException("offline"));
        assertEquals(0, got.size());

        List<BaseData> list = Collections.<BaseData>singletonList(new SpacerData());
        consumer.accept(list, null);
        assertEquals(1, got.size());
        // assertSame requires the very list that was passed in, not an equal copy.
        assertSame(list, got.get(0));
    }
}

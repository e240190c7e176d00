/*
 * Checks the hashtag group adapter against the list of (group name, item) pairs it is built with.
 * The test keeps its own reference to that list and adds pairs after construction, and the adapter
 * sees them.
 */
package app.post.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class GroupHeaderTest {

    @Test
    public void headerShowsTheGroupOfThePositionAndEmptyListsHaveNoGroup() {
        ArrayList<Pair<String, Object>> list = new ArrayList<>();
        PostHashtagGroupAdapter adapter = new PostHashtagGroupAdapter(list, RuntimeEnvironment.getApplication());
        // On an empty list, a position past the end gives an empty name rather than an exception.
        assertEquals("", adapter.getGroupName(3));
        list.add(new Pair<>("Recent", "a"));
        list.add(new Pair<>("Trending", "b"));
        assertEquals("Trending", adapter.getGroupName(1));
        assertEquals("Recent", ((TextView) adapter.getGroupView(0)).getText().toString());
    }
}

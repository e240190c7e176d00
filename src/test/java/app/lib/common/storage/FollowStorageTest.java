/*
 * Checks FollowStorage's followed labels. Adding puts a label first, adding the same id again
 * moves it to the front without a duplicate, and removing drops it.
 */
package app.lib.common.storage;

import static org.junit.Assert.assertEquals;

import com.fentedex.common.data.FollowLabelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowStorageTest {

    private static FollowLabelData label(String id) {
        FollowLabelData data = new FollowLabelData();
        data.id = id;
        return data;
    }

    @Test
    public void keepsNewestFollowFirstOnceAndForgetsUnfollowed() {
        FollowStorage.addFollow(label("a"));
        FollowStorage.addFollow(label("b"));
        // Adding a again moves it ahead of b, which leaves two entries: a, then b.
        FollowStorage.addFollow(label("a"));
        List<FollowLabelData> follows = FollowStorage.getFollows();
        assertEquals(2, follows.size());
        assertEquals("a", follows.get(0).id);
        assertEquals("b", follows.get(1).id);

        // A separate object carrying only the id a is enough to remove the stored label.
        FollowStorage.removeFollow(label("a"));
        follows = FollowStorage.getFollows();
        assertEquals(1, follows.size());
        assertEquals("b", follows.get(0).id);
    }
}

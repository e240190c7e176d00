/*
 * Checks that the tribe DAO replaces a stored tribe with the same id, and that it lists tribes
 * with unread posts first. The test creates the tribeinfo table itself on a ChatDatabase in
 * memory, then writes through `updateTribe` and reads through `getAll`. Finally it deletes one
 * tribe through the deletion adapter.
 */
package app.chat.db;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import app.base.BaseApplication;

import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.tribe.data.TribeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTribeDaoTest {

    /**
     * Builds a tribe whose unread count, as `getNewPost` reports it, is posts minus lastPost in
     * every expected value below.
     */
    private static TribeInfo tribe(String id, long updated, int posts, int lastPost) {
        TribeInfo info = new TribeInfo(id, updated);
        info.posts = posts;
        info.lastPost = lastPost;
        return info;
    }

    @Test
    public void tribesWithUnreadPostsComeFirstAndAStoredTribeIsReplaced() {
        ChatDatabase db = Room.inMemoryDatabaseBuilder(BaseApplication.getContext(), ChatDatabase.class)
                .allowMainThreadQueries().build();
        // Creates the tribeinfo table with id as its primary key before the DAO touches it.
        db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS `tribeinfo` (`id` TEXT NOT NULL, `name` TEXT, `logo` TEXT, `background` TEXT, `description` TEXT, `role` INTEGER NOT NULL, `members` INTEGER NOT NULL, `posts` INTEGER NOT NULL, `isJoined` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastPost` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        MyTribeDao_Impl dao = new MyTribeDao_Impl(db);
        dao.updateTribe(tribe("read-new", 30, 5, 5));
        dao.updateTribe(tribe("unreplaced", 10, 7, 2));
        dao.updateTribe(tribe("replaced", 20, 1, 1));
        // Same id as the line above, so this row replaces the first one: 4 - 1 = 3 unread.
        dao.updateTribe(tribe("replaced", 20, 4, 1));

        List<String> order = new ArrayList<>();
        for (TribeInfo info : dao.getAll()) {
            order.add(info.id + ":" + info.getNewPost());
        }
        // "replaced" (3 unread, updated 20) and "unreplaced" (5 unread, updated 10) come before
        // "read-new" (0 unread), even though "read-new" has the latest time, 30. Among tribes with
        // unread posts, the later update comes first.
        assertEquals("[replaced:3, unreplaced:5, read-new:0]", order.toString());

        // Only the id matches the stored row; the other fields are zero, and the tribe is still
        // removed.
        dao.__deletionAdapterOfTribeInfo.handle(tribe("unreplaced", 0, 0, 0));
        assertEquals(2, dao.getAll().size());
        db.close();
    }
}

/*
 * Checks the chat message DAO against an in-memory Room database. Rows are written straight
 * through the DAO's insertion adapter by the `message` helper, which keeps the generated local id
 * on each message. The first test covers the "latest received message from a user" query,
 * including ties on time and both embedded user records. The second test covers the update adapter
 * and the two prepared statements, then reads back every surviving row through the paged data
 * source factory.
 */
package app.chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.base.BaseApplication;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoImplTest {

    private ChatMessageDaoImpl dao;

    @Before
    public void setUp() {
        // Each test gets a fresh in-memory database, so no rows carry over between tests.
        // Main-thread queries are allowed because the DAO is called directly on the test thread.
        dao = new ChatMessageDaoImpl(Room.inMemoryDatabaseBuilder(BaseApplication.getContext(), ChatMessageDb.class)
                .allowMainThreadQueries().build());
    }

    /**
     * Builds a message whose content is "m" plus its id, with type 1 and status 1, and inserts it
     * at once. The message therefore already exists as a row when the test body continues.
     */
    private ChatMessage message(UserInfo from, UserInfo to, long messageId, long time, boolean sendByMe) {
        ChatMessage message = new ChatMessage(from, to, "m" + messageId, 1, sendByMe);
        message.setMessageId(messageId);
        message.setTime(time);
        message.setStatus(1);
        // The returned row id is stored as the local id so that the update adapter can later find
        // this exact row by its primary key.
        long localId = dao.__insertionAdapterOfChatMessage.insertAndReturnId(message);
        message.setLocalId(localId);
        return message;
    }

    @Test
    public void latestReceivedMessageOfAUserIsFoundWithBothUsers() {
        UserInfo me = new UserInfo("me", "Me", null);
        UserInfo u1 = new UserInfo("u1", "One", "a1");
        message(u1, me, 1, 100, false);
        // Messages 3 and 2 share time 200; the test expects message 3, which is both the one
        // inserted first and the one with the larger message id.
        message(u1, me, 3, 200, false);
        message(u1, me, 2, 200, false);
        // Message 4 is the newest (time 300) but was sent by me, and the test expects it to be
        // ignored here and in the lookup for "me" below.
        message(me, u1, 4, 300, true);

        ChatMessage latest = dao.findLatestByFromUser("u1");
        assertEquals(3, latest.getMessageId());
        assertEquals("m3", latest.getContent());
        assertEquals("One", latest.getUserInfo().getNickname());
        assertEquals("a1", latest.getUserInfo().getAvatar());
        assertEquals("me", latest.getToUserInfo().getUserId());
        assertNull(latest.getToUserInfo().getAvatar());
        assertNull(dao.findLatestByFromUser(null));
        assertNull(dao.findLatestByFromUser("me"));
    }

    @Test
    public void updateStatusAndDeleteConversationTouchOnlyTheirRows() {
        UserInfo me = new UserInfo("me");
        UserInfo u1 = new UserInfo("u1");
        ChatMessage received = message(u1, me, 1, 100, false);
        message(me, u1, 2, 200, true);
        message(new UserInfo("u2"), me, 3, 300, false);

        received.setContent("edited");
        // The update is matched on the local id kept by `message`; without it the edit would not
        // reach the stored row.
        dao.__updateAdapterOfChatMessage.handle(received);
        assertEquals("edited", dao.findLatestByFromUser("u1").getContent());

        // The status update binds no arguments, and afterwards u2's received message reads status
        // 2.
        dao.__preparedStmtOfUpdateStatus.acquire().executeUpdateDelete();
        SupportSQLiteStatement delete = dao.__preparedStmtOfDeleteConversation.acquire();
        // Both placeholders take the same user id; exactly two rows go, one sent to u1 and one
        // received from u1, and u2's message is left alone.
        delete.bindString(1, "u1");
        delete.bindString(2, "u1");
        assertEquals(2, delete.executeUpdateDelete());

        ChatMessage left = dao.findLatestByFromUser("u2");
        assertEquals(2, left.getStatus());
        RoomSQLiteQuery all = RoomSQLiteQuery.acquire("select * from ChatMessage order by time", 0);
        // Loads rows 0 to 10 through the factory's data source, which is more than enough to see
        // every remaining row.
        List<ChatMessage> rows = ((LimitOffsetDataSource<ChatMessage>) new ChatMessageDataSourceFactory(dao, all).create()).loadRange(0, 10);
        assertEquals(1, rows.size());
        assertEquals("u2", rows.get(0).getUserInfo().getUserId());
        // The one-argument UserInfo constructor leaves the nickname unset, and it comes back null
        // from the to_ columns.
        assertNull(rows.get(0).getToUserInfo().getNickname());
    }
}

/** A database holding only the ChatMessage table; ChatMessageDb_Impl is what Room would generate. */
abstract class ChatMessageDb extends RoomDatabase {
}

/*
 * Builds an in-memory Room ChatDatabase that allows main-thread queries, writes Conversation rows
 * through the DAO's insert and generated update adapter, and reads the stored columns back with
 * raw SQL. The first test checks that updating a conversation's latest message keeps the other
 * user's name and the unread count. The second checks that ids, status and both users of the
 * latest message survive a load and save round trip.
 */
package com.fentedex.news.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.room.Room;

import app.base.BaseApplication;
import app.chat.db.ChatDaoImpl;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    @Test
    public void conversationKeepsTheOtherUserAndItsLatestMessage() {
        // The in-memory database disappears when closed, so each test starts empty; main-thread
        // queries are allowed because the test calls the DAO directly.
        ChatDatabase db = Room.inMemoryDatabaseBuilder(BaseApplication.getContext(), ChatDatabase.class)
                .allowMainThreadQueries().build();
        // The cast to ChatDaoImpl exposes updateAdapter, whose handle call runs an UPDATE matched
        // by the row's primary key.
        ChatDaoImpl dao = (ChatDaoImpl) db.chatDao();
        ChatMessage received = new ChatMessage(new UserInfo("u2", "Ann", "a.png"), new UserInfo("me"), "hi", 1, false);
        received.setTime(10L);
        // For a message from u2, the conversation id is the other user's id, and a received
        // message counts as one unread.
        Conversation conversation = Conversation.createFromMessage(received);
        assertEquals("u2", conversation.getConversationId());
        assertEquals(1, conversation.getUnreadCount());
        dao.insert(conversation);

        ChatMessage reply = new ChatMessage(new UserInfo("me"), new UserInfo("u2"), "hello", 1, true);
        reply.setTime(20L);
        // The reply goes from me to u2 and is marked as sent by me.
        conversation.setMessage(reply);
        dao.updateAdapter.handle(conversation);

        // After the update the row still shows Ann and 1 unread, while the message columns hold
        // the reply: content hello, sendByMe 1, recipient u2, and still one row.
        Cursor cursor = db.query("select name, unreadCount, msg_content, msg_sendByMe, msg_to_userId from Conversation where conversationId = ?", new Object[]{"u2"});
        cursor.moveToFirst();
        assertEquals("Ann", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        assertEquals("hello", cursor.getString(2));
        assertEquals(1, cursor.getInt(3));
        assertEquals("u2", cursor.getString(4));
        assertEquals(1, cursor.getCount());
        cursor.close();
        db.close();
    }

    @Test
    public void loadedConversationsKeepTheLatestMessagesIdsStatusAndUsersThroughASave() {
        ChatDatabase db = Room.inMemoryDatabaseBuilder(BaseApplication.getContext(), ChatDatabase.class)
                .allowMainThreadQueries().build();
        ChatDaoImpl dao = (ChatDaoImpl) db.chatDao();
        ChatMessage received = new ChatMessage(new UserInfo("u2", "Ann", "a.png"), new UserInfo("me"), "hi", 1, false);
        received.setTime(10L);
        // Local id, server message id and status are set so the round trip can check that each one
        // is stored.
        received.setLocalId(5L);
        received.setMessageId(77L);
        received.setStatus(2);
        dao.insert(Conversation.createFromMessage(received));

        // the conversation list loads it; a later save writes the loaded copy back
        Conversation loaded = dao.getAll().get(0);
        // Writes the copy loaded by getAll back over the same row, so any field lost when loading
        // would show up in the columns below.
        dao.updateAdapter.handle(loaded);

        Cursor cursor = db.query("select msg_localId, msg_messageId, msg_status, msg_from_userId, msg_from_nickname, msg_to_userId from Conversation", new Object[0]);
        cursor.moveToFirst();
        // The six columns are joined into one string so a single assertion reports all of them:
        // local id 5, message id 77, status 2, sender u2 named Ann, recipient me.
        assertEquals("5 77 2 u2 Ann me", cursor.getLong(0) + " " + cursor.getLong(1) + " " + cursor.getInt(2)
                + " " + cursor.getString(3) + " " + cursor.getString(4) + " " + cursor.getString(5));
        cursor.close();
        db.close();
    }
}

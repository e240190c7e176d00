/*
 * Reads the other user from the extras that start() sets, then sets up three things: a background
 * clear of the unread count, a Room query paged 20 rows at a time into a reversed list, and a send
 * button. Sending writes to the database and calls AppUtils on a background executor. The adapter
 * is never changed directly; its rows come only from the paged query. SAME_MESSAGE makes the
 * adapter redraw a row only when its status or text changes.
 */
package com.fentedex.news.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.account.AccountHelper;
import app.chat.db.ChatMessageDaoImpl;
import app.chat.db.ChatMessageDataSourceFactory;
import app.helper.AppUtils;
import app.rx.AppExecutors;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.db.ChatDatabase;
import com.transsnet.news.more.gh.R;

/**
 * The chat with one user: the stored messages, newest at the bottom, paged from the database,
 * and a box to send a text. Opening the chat clears its unread count.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * Id of the other user; it also serves as the title when the nickname is empty.
     */
    public String chattingUserId;
    public UserInfo toUser;

    public static void start(Context context, UserInfo toUser) {
        // All three values travel as extras, and onCreate rebuilds a UserInfo from them.
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("user_id", toUser.getUserId())
                .putExtra("nickname", toUser.getNickname())
                .putExtra("avatar", toUser.getAvatar()));
    }

    public static void start(Context context, String userId) {
        start(context, new UserInfo(userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chattingUserId = getIntent().getStringExtra("user_id");
        toUser = new UserInfo(chattingUserId, getIntent().getStringExtra("nickname"), getIntent().getStringExtra("avatar"));
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(toUser.getNickname()) ? chattingUserId : toUser.getNickname());

        ChatDatabase db = ChatDatabase.getInstance(getApplicationContext());
        // Runs off the main thread and is not waited for before the query below.
        AppExecutors.getInstance().executor.execute(() -> db.chatDao().clearUnread(chattingUserId));
        // Takes messages the other user sent (sendByMe not 1) plus those this user sent to them,
        // newest first, with messageId breaking ties in time; both ? get the same id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from ChatMessage where (from_userId=? and sendByMe<>1) or (to_userId=? and sendByMe=1) order by time desc, messageId desc", 2);
        query.bindString(1, chattingUserId);
        query.bindString(2, chattingUserId);
        MessageAdapter adapter = new MessageAdapter();
        RecyclerView recyclerView = findViewById(R.id.rv_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The reversed layout puts item 0, the newest, at the bottom, so the list reads oldest to
        // newest going down.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 20 is the page size.
        new LivePagedListBuilder<>(new ChatMessageDataSourceFactory((ChatMessageDaoImpl) db.chatMessageDao(), query), 20)
                .build().observe(this, adapter::submitList);

        EditText input = findViewById(R.id.et_message);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            input.setText("");
            ChatMessage message = new ChatMessage(new UserInfo(AccountHelper.getInstance().userId), toUser, text, 1, true);
            // Status 1 is set before the insert; the adapter treats status 2 as failed.
            message.setStatus(1);
            AppExecutors.getInstance().executor.execute(() -> {
                // The insert and the send run one after the other on the same background thread.
                AppUtils.insertMessage(message);
                AppUtils.sendMessage(message, true);
            });
        });
    }

    static final DiffUtil.ItemCallback<ChatMessage> SAME_MESSAGE = new DiffUtil.ItemCallback<ChatMessage>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChatMessage a, @NonNull ChatMessage b) {
            // Rows match by local id, so a message keeps its row when its status changes.
            return a.getLocalId() == b.getLocalId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChatMessage a, @NonNull ChatMessage b) {
            // Only status and text are compared, so a change in any other field does not redraw
            // the row.
            return a.getStatus() == b.getStatus() && TextUtils.equals(a.getContent(), b.getContent());
        }
    };

    /** Sent messages on the right, received on the left; a failed one (status 2) says so. */
    static class MessageAdapter extends PagedListAdapter<ChatMessage, RecyclerView.ViewHolder> {
        MessageAdapter() {
            super(SAME_MESSAGE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A bare ViewHolder; the row's root view is cast to TextView in onBindViewHolder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatMessage message = getItem(position);
            TextView text = (TextView) holder.itemView;
            // Rows not yet loaded come as null placeholders and are shown blank.
            if (message == null) {
                text.setText(null);
                return;
            }
            text.setGravity(message.isSendByMe() ? android.view.Gravity.END : android.view.Gravity.START);
            // A type 2 message shows the picture label instead of its content.
            String content = message.getType() == 2 ? text.getContext().getString(R.string.chat_picture) : message.getContent();
            text.setText(message.getStatus() == 2 ? text.getContext().getString(R.string.chat_send_failed, content) : content);
            // Failed messages resend on tap; null clears a listener left on a recycled row.
            text.setOnClickListener(message.getStatus() == 2 ? v -> AppUtils.resendMessage(message) : null);
        }
    }
}

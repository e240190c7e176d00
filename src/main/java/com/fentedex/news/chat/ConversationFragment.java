/*
 * Wraps the inflated layout in a StateManager with a loading state and an empty state, then fills
 * a plain adapter from the chat database. loadData reads every conversation on a background
 * executor and posts the result to the main thread, where it replaces the adapter's list, ends the
 * pull-to-refresh and shows either the empty state or the content. It runs when the view is
 * created, on resume, on a pull, and from the state layout's callback.
 */
package com.fentedex.news.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.rx.AppExecutors;
import app.rx.HandlerUtils;
import app.telephony.signal.TimeUtils;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NoRelatedItemBinder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;

import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.db.ChatDatabase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats page of the inbox: the stored conversations, newest first, each with the other user,
 * the last message and the unread count. A tap opens the chat; pull to refresh reloads.
 */
public class ConversationFragment extends Fragment {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Held for the fragment's lifetime, so the list survives the view being rebuilt.
     */
    public final ConversationAdapter adapter = new ConversationAdapter();
    public StateManager stateManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        StateView.MultiTypeBuilder builder = new StateView.MultiTypeBuilder();
        builder.binders.add(new LoadingHolder());
        // Shown by loadData when the database has no conversations.
        builder.binders.add(new NoRelatedItemBinder(0, R.string.no_related_content, 0));
        builder.defaultState = LoadingHolder.class;
        stateManager = builder.build().register(view, v -> loadData());
        // Returns the StateManager's layout rather than the inflated view, so onViewCreated
        // receives that layout and finds the list inside it.
        return stateManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_conversation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(layout -> loadData());
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // unread counts change while a chat is open
        if (recyclerView != null) {
            loadData();
        }
    }

    public void loadData() {
        AppExecutors.getInstance().executor.execute(() -> {
            List<Conversation> conversations = ChatDatabase.getInstance(BaseApplication.instance).chatDao().getAll();
            HandlerUtils.postMain(() -> {
                // The result can arrive after the fragment is detached; it is then dropped so that
                // no views are touched.
                if (!isAdded()) {
                    return;
                }
                // Ends the pull animation even when the load was not started by a pull.
                refreshLayout.finishRefresh(true);
                // Replaces and redraws the whole list, with no diffing.
                adapter.items.clear();
                adapter.items.addAll(conversations);
                adapter.notifyDataSetChanged();
                if (conversations.isEmpty()) {
                    stateManager.layout.showState(NoRelatedItemBinder.class);
                } else {
                    stateManager.showContent();
                }
            });
        });
    }

    public static class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Conversation> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Conversation conversation = items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_title)).setText(conversation.getName());
            TextView content = view.findViewById(R.id.tv_content);
            TextView time = view.findViewById(R.id.tv_duration);
            // A conversation with no last message shows blank text and time.
            if (conversation.getMessage() != null) {
                content.setText(conversation.getMessage().getType() == 2 ? view.getContext().getString(R.string.chat_picture) : conversation.getMessage().getContent());
                time.setText(TimeUtils.formatTimeSince(conversation.getMessage().getTime()));
            } else {
                content.setText(null);
                time.setText(null);
            }
            TextView unread = view.findViewById(R.id.tv_unread);
            // The badge is hidden at 0, but its text is set either way.
            unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(conversation.getUnreadCount()));
            // The conversation id is used as the other user's id for the chat.
            view.setOnClickListener(v -> ChatActivity.start(v.getContext(),
                    new UserInfo(conversation.getConversationId(), conversation.getName(), conversation.getAvatar())));
        }
    }
}

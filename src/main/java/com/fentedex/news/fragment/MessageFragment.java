/*
 * Shows the user's message list with pull-to-refresh and load-more paging. For logged-out users it
 * adds a not-logged-in row at the top and a block of recommended follows at the bottom. loadData
 * pages through getUserMessageList using pageCursor, and loadRecommendFollows fills
 * recommendItems. Both hand the combined list to the adapter through submitMessages, which places
 * messages before recommendItems. A StateManager lays loading, empty, timeout, network-error and
 * oops states over the refresh layout. onViewCreated wires the refresh layout, states, adapter and
 * an ActionResult bus subscription, then starts the first load through onLoginStateChanged.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.base.BaseApplication;
import app.account.AccountHelper;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.event.ActionResult;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.ViewIds;
import com.fentedex.news.adapter.UserMessageAdapter;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.data.InboxUnRead;
import com.fentedex.news.data.Message;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.football.widget.NewsHeader;
import app.push.notify.NewsUtils;
import app.chat.inbox.UnreadManager;
import app.feed.ui.MessageEventConsumer;
import app.feed.ui.MessageToolbarClickListener;
import com.fentedex.news.network.ApiService;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.core.IdleState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateManagerBuilder;
import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.OopsState;
import app.ui.placeholder.TimeoutState;
import app.telephony.signal.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MessageFragment extends NewsBaseFragment implements OnLoadMoreListener, OnRefreshLoadMoreListener {

    /**
     * Maps a view id to its View for getViewById; onDestroyView clears it so that views from a
     * destroyed hierarchy are looked up again.
     */
    public HashMap _$_findViewCache;
    /**
     * Message rows in display order; while logged out, notLoginMsg is the first entry, ahead of
     * the server messages.
     */
    public final ArrayList<Message> messages = new ArrayList<>();
    /**
     * Recommendation rows: a type-2 header row followed by one type-3 row per FollowLabelData,
     * shown after all messages.
     */
    public final ArrayList<Message> recommendItems = new ArrayList<>();
    /**
     * Set in onSubscribe and cleared in onComplete and in the handled onNext and onError paths;
     * while it is set, loadData starts no new request.
     */
    public boolean isLoading;
    public UserMessageAdapter adapter;
    public View contentView;
    /**
     * Overlay that switches between content and the loading, empty, timeout, network-error and
     * oops states built in onViewCreated.
     */
    public StateManager<Object> stateLayout;
    /**
     * Footer whose no-more text finishRefreshing sets or blanks depending on how many messages are
     * loaded.
     */
    public LoadMoreFooter noMoreFooter;
    // "first" requests the first page, later pages continue from the id of the last loaded message
    public String pageCursor = "first";
    /**
     * The ActionResult bus subscription; it is disposed before resubscribing in onViewCreated and
     * again in onDestroy.
     */
    public Disposable requestDisposable;
    /**
     * Type-1 row created in onCreate; the same instance is put at the top of messages whenever the
     * user is logged out.
     */
    public Message notLoginMsg;

    public static final void access$applyLoginState(MessageFragment fragment, boolean isLogin) {
        fragment.onLoginStateChanged(isLogin);
    }

    /**
     * Fetches recommended follows. Errors are ignored, so recommendItems keeps its previous rows
     * when the request fails. Only a response with bizCode 10000 and non-null data replaces the
     * list.
     */
    public final void loadRecommendFollows() {
        ServiceFactory.create(ApiService.class).recommendFollows(2, 10, null).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object respose) {
                BaseResponse response = (BaseResponse) respose;
                // The response is dropped when the fragment has no activity, the activity is
                // finishing, or the fragment is detached, so a late reply does not touch a dead
                // screen.
                if (MessageFragment.this.getActivity() != null) {
                    Activity activity = MessageFragment.this.getActivity();
                    if (activity == null) {
                        throw new NullPointerException();
                    }

                    if (!activity.isFinishing() && !MessageFragment.this.isDetached() && response.bizCode == 10000 && response.data != null) {
                        MessageFragment.this.recommendItems.clear();
                        // The header row is added only for non-empty data: three recommendations
                        // give four rows (header plus three), while an empty list leaves
                        // recommendItems empty and removes earlier ones.
                        if (!((Collection) response.data).isEmpty()) {
                            Message message = new Message(2);
                            MessageFragment.this.recommendItems.add(message);
                        }

                        for (FollowLabelData data : (List<FollowLabelData>) response.data) {
                            Message message = new Message(3);
                            message.followLabelData = data;
                            MessageFragment.this.recommendItems.add(message);
                        }

                        // Pushes the rebuilt recommendations together with the current messages to
                        // the adapter.
                        submitMessages(MessageFragment.this);
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Fetches one page for the current pageCursor. A cursor of "first" is a refresh; any other
     * value is a load-more.
     */
    @SuppressLint("CheckResult")
    public final void loadData() {
        if (!this.isLoading) {
            // Captured before the request, so the result is handled as refresh or load-more
            // according to the cursor at call time, even if the cursor changes meanwhile.
            final boolean isLoadMore = !"first".equals(this.pageCursor);
            ServiceFactory.create(ApiService.class).getUserMessageList(this.pageCursor).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
                @Override
                public void onComplete() {
                    MessageFragment.this.isLoading = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    if (MessageFragment.this.getActivity() != null) {
                        Activity activity = MessageFragment.this.getActivity();
                        if (activity == null) {
                            throw new NullPointerException();
                        }

                        if (!activity.isFinishing() && !MessageFragment.this.isDetached()) {
                            MessageFragment.this.isLoading = false;
                            handleLoadError(MessageFragment.this, throwable, isLoadMore);
                        }
                    }

                }

                @Override
                public void onNext(Object messageResponse) {
                    MessageResponse response = (MessageResponse) messageResponse;
                    if (MessageFragment.this.getActivity() != null) {
                        Activity activity = MessageFragment.this.getActivity();
                        if (activity == null) {
                            throw new NullPointerException();
                        }

                        if (!activity.isFinishing() && !MessageFragment.this.isDetached()) {
                            MessageFragment.this.isLoading = false;
                            if (response.isSuccessful() && response.messages != null) {
                                List<Message> newMessages = response.messages;
                                if (newMessages.size() > 0) {
                                    // Advances the cursor to the last message's id for the next
                                    // load-more; an empty page leaves the cursor where it was.
                                    MessageFragment.this.pageCursor = newMessages.get(newMessages.size() - 1).messageId;
                                }

                                if (isLoadMore) {
                                    // Load-more appends the new page after the rows already shown.
                                    MessageFragment.this.messages.addAll(newMessages);
                                    submitMessages(MessageFragment.this);
                                    if (MessageFragment.this.messages.isEmpty()) {
                                        StateManager<Object> manager = MessageFragment.this.stateLayout;
                                        if (manager != null) {
                                            manager.stateView.showState(EmptyStateNoAction.class);
                                        }
                                    } else {
                                        StateManager<Object> manager = MessageFragment.this.stateLayout;
                                        if (manager != null) {
                                            manager.stateView.showState(IdleState.class);
                                        }

                                        // A full page of 20 means more messages may follow
                                        if (newMessages.size() == 20) {
                                            SmartRefreshLayout layout = (SmartRefreshLayout) MessageFragment.this.getViewById(ViewIds.refreshLayout);
                                            if (layout != null) {
                                                layout.finishLoadMore(true);
                                            }
                                        } else {
                                            // A short page ends paging: appending 7 messages
                                            // reaches finishRefreshing, which marks that there is
                                            // no more data.
                                            MessageFragment.this.finishRefreshing();
                                        }
                                    }
                                } else {
                                    // A refresh rebuilds the list from scratch, putting
                                    // notLoginMsg first when there is no account. Because of that
                                    // row, a logged-out list is never empty here, so the empty
                                    // state can only appear for a logged-in user with no messages.
                                    MessageFragment.this.messages.clear();
                                    if (AccountHelper.getInstance().getAccount() == null) {
                                        MessageFragment.this.messages.add(MessageFragment.this.notLoginMsg);
                                    }

                                    MessageFragment.this.messages.addAll(newMessages);
                                    submitMessages(MessageFragment.this);
                                    if (MessageFragment.this.messages.isEmpty()) {
                                        StateManager<Object> manager = MessageFragment.this.stateLayout;
                                        if (manager != null) {
                                            manager.stateView.showState(EmptyStateNoAction.class);
                                        }

                                        SmartRefreshLayout layout = (SmartRefreshLayout) MessageFragment.this.getViewById(ViewIds.refreshLayout);
                                        if (layout != null) {
                                            layout.finishRefresh(true);
                                        }
                                    } else {
                                        StateManager<Object> manager = MessageFragment.this.stateLayout;
                                        if (manager != null) {
                                            manager.showContent();
                                        }

                                        // On a refresh, a page of under 20 ends paging at once; a
                                        // full page of 20 only stops the refresh animation and
                                        // leaves load-more available.
                                        if (newMessages.size() < 20) {
                                            MessageFragment.this.finishRefreshing();
                                        } else {
                                            SmartRefreshLayout layout = (SmartRefreshLayout) MessageFragment.this.getViewById(ViewIds.refreshLayout);
                                            if (layout != null) {
                                                layout.finishRefresh(true);
                                            }
                                        }
                                    }
                                }

                                // The notifications have been seen, so reset their unread count
                                UnreadManager unreadManager = UnreadManager.getInstance();
                                List<InboxUnRead> unreadList = unreadManager.unreadLiveData.getValue();
                                if (unreadList != null) {
                                    for (InboxUnRead unread : unreadList) {
                                        if (TextUtils.equals(unread.type, "notification")) {
                                            unread.count = 0;
                                            // Only the first "notification" entry is zeroed. The
                                            // same list instance is posted again so that observers
                                            // of unreadLiveData are told of the change.
                                            unreadManager.unreadLiveData.postValue(unreadList);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // An unsuccessful response or a null message list is treated as a
                                // failure with no throwable, which handleLoadError shows as a
                                // timeout, either as the full-screen state or as a toast.
                                handleLoadError(MessageFragment.this, null, isLoadMore);
                            }

                        }
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    MessageFragment.this.isLoading = true;
                }
            });
        }
    }

    /**
     * Ignores rapid repeated clicks and does nothing until both the list and the refresh layout
     * exist. With rows on screen, it scrolls to the top and starts the refresh layout's own
     * refresh. With no rows, it shows the loading state and requests directly, adding
     * recommendations when logged out.
     */
    public final void refreshIfEmpty() {
        if (!TimeUtils.isRapidClick()) {
            if (this.getViewById(ViewIds.recycler) != null && this.getViewById(ViewIds.refreshLayout) != null) {
                if (this.adapter.getItemCount() > 0) {
                    ((RecyclerView) this.getViewById(ViewIds.recycler)).scrollToPosition(0);
                    ((SmartRefreshLayout) this.getViewById(ViewIds.refreshLayout)).autoRefresh();
                } else {
                    StateManager<Object> manager = this.stateLayout;
                    if (manager != null) {
                        manager.stateView.showState(LoadingHolder.class);
                    }

                    this.loadData();
                    if (AccountHelper.getInstance().getAccount() == null) {
                        this.loadRecommendFollows();
                    }
                }
            }
        }

    }

    /**
     * Both branches clear messages and recommendations and reset the cursor to "first" before
     * loading. The logged-out branch also restores the not-logged-in row and fetches
     * recommendations. loadData does nothing while isLoading is set.
     */
    public final void onLoginStateChanged(boolean isLogin) {
        if (isLogin) {
            this.messages.clear();
            this.recommendItems.clear();
            this.pageCursor = "first";
            this.loadData();
        } else {
            this.pageCursor = "first";
            this.messages.clear();
            this.recommendItems.clear();
            this.messages.add(this.notLoginMsg);
            this.loadData();
            this.loadRecommendFollows();
        }

    }

    /**
     * Ends paging for good. With more than 20 messages, for example 25, the footer shows the
     * no-more text; with 12 or fewer than 21, the text is blanked so that a short list shows no
     * such label.
     */
    public final void finishRefreshing() {
        LoadMoreFooter footer = this.noMoreFooter;
        if (footer != null) {
            if (this.messages.size() > 20) {
                footer.setNoMoreDataText(BaseApplication.getContext().getString(R.string.no_more_info));
            } else {
                footer.setNoMoreDataText("");
            }
        }

        SmartRefreshLayout layout = (SmartRefreshLayout) this.getViewById(ViewIds.refreshLayout);
        if (layout != null) {
            layout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the row exists before onViewCreated calls onLoginStateChanged, which may
        // add it to messages.
        this.notLoginMsg = new Message(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in contentView as well as returned to the framework.
        return this.contentView = inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable disposable = this.requestDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // getView is set once onCreateView has returned, so the getViewById lookups here find the
        // inflated views.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.getViewById(ViewIds.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        NewsHeader header = new NewsHeader(this.getContext());
        header.setLoadingText(this.getString(R.string.refresh));
        refreshLayout.setRefreshHeader(header);
        this.noMoreFooter = new LoadMoreFooter(this.getContext());
        this.noMoreFooter.setNoMoreDataText(BaseApplication.getContext().getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(this.noMoreFooter);
        // A pull calls onRefresh, which restarts from the first page; reaching the footer calls
        // onLoadMore, which continues from pageCursor.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener) this);
        // Load-more stays enabled even when the content is shorter than the screen, and the footer
        // follows the list once there is no more data.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        StateManagerBuilder builder = new StateManagerBuilder();
        builder.states.add(new LoadingHolder());
        builder.states.add(new EmptyStateNoAction(0, R.string.no_messages, R.string.retry));
        builder.states.add(new TimeoutState());
        builder.states.add(new NetErrorState());
        builder.states.add(new OopsState());
        // The overlay starts in the loading state and stays there until the first response or
        // error changes it.
        builder.defaultState = LoadingHolder.class;
        this.stateLayout = builder.build().attach((SmartRefreshLayout) this.getViewById(ViewIds.refreshLayout), new MessageToolbarClickListener(this));
        RecyclerView recycler = (RecyclerView) this.getViewById(ViewIds.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        this.adapter = new UserMessageAdapter(activity);
        RecyclerView adapterView = (RecyclerView) this.getViewById(ViewIds.recycler);
        adapterView.setAdapter(this.adapter);
        // A recreated view on the same fragment instance would otherwise add a second subscription
        // and handle each login event twice.
        if (this.requestDisposable != null) {
            this.requestDisposable.dispose();
        }
        this.requestDisposable = RxBus.Holder.INSTANCE.toObservable(ActionResult.class).compose(RxSchedulers.flowableToMainTransformer()).subscribe(new MessageEventConsumer(this));
        // Starts the first load for the current login state; this also adds the not-logged-in row
        // and recommendations when there is no account.
        this.onLoginStateChanged(AccountHelper.getInstance().getAccount() != null);
    }

    /**
     * Builds a new list on each call, messages first and then recommendation rows, so the adapter
     * is never given the fragment's own mutable lists. Nothing is submitted before the adapter
     * exists.
     */
    public static final void submitMessages(MessageFragment fragment) {
        ArrayList<Message> list = new ArrayList<>();
        list.addAll(fragment.messages);
        list.addAll(fragment.recommendItems);
        UserMessageAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.submitList(list);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.loadData();
    }

    /**
     * When no rows are shown, the failure gets a full-screen state: a ConnectException gives the
     * network-error state, and anything else, including a null throwable, gives the timeout state.
     * When rows exist, the content stays and only a toast appears. In both cases the indicator
     * matching isLoadMore is then stopped.
     */
    public static final void handleLoadError(MessageFragment fragment, Throwable throwable, boolean isLoadMore) {
        if (fragment.messages.isEmpty()) {
            if (throwable instanceof ConnectException) {
                StateManager manager = fragment.stateLayout;
                if (manager != null) {
                    manager.stateView.showState(NetErrorState.class);
                }
            } else {
                StateManager manager = fragment.stateLayout;
                if (manager != null) {
                    manager.stateView.showState(TimeoutState.class);
                }
            }
        } else {
            StateManager<Object> manager = fragment.stateLayout;
            if (manager != null) {
                manager.showContent();
            }

            if (throwable instanceof ConnectException) {
                NewsUtils.showToastRes(R.string.no_connect);
            } else {
                NewsUtils.showToastRes(R.string.time_out);
            }
        }

        if (isLoadMore) {
            SmartRefreshLayout layout = (SmartRefreshLayout) fragment.getViewById(ViewIds.refreshLayout);
            if (layout != null) {
                layout.finishLoadMore(true);
            }
        } else {
            SmartRefreshLayout layout = (SmartRefreshLayout) fragment.getViewById(ViewIds.refreshLayout);
            if (layout != null) {
                layout.finishRefresh(true);
            }
        }
    }

    /**
     * A pull-to-refresh restarts paging from the first page; recommendations are fetched again
     * only while logged out.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageCursor = "first";
        this.loadData();
        if (AccountHelper.getInstance().getAccount() == null) {
            this.loadRecommendFollows();
        }

    }

    /**
     * The cache is created on first use. A miss, including a cached null, falls back to
     * findViewById on the root and stores the result. Without a root view it returns null and
     * caches nothing.
     */
    public View getViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }
}

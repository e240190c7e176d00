/*
 * Shows a dialog anchored to the bottom of the screen that lists the audios of one playlist,
 * highlights the one the shared player is on, and loads more audios from the network at both ends.
 * onCreateDialog builds the window, the pull-to-refresh layout, the state views and the list. It
 * reads the list id from the arguments and the cached list from AudioListManager, then calls
 * loadPlaylistState, which either scrolls to the playing audio or fetches a page around it. The
 * adapter wraps the same list object held in audioList, so each request callback changes that list
 * in place and then notifies the adapter. Player listeners move the highlighted row, and each
 * request's subscription goes into a CompositeDisposable that is created in onAttach and disposed
 * in onDetach.
 */
package com.fentedex.news.listening.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import app.listening.ui.AuthorAudioConsumer;
import app.listening.ui.PlaylistErrorConsumer;
import app.listening.ui.PlaylistItemClickListener;
import app.listening.ui.PlaylistLoadConsumer;
import app.listening.ui.PlaylistRetryListener;
import app.network.ServiceFactory;
import app.player.model.CompletionListener;
import app.player.model.PlaybackController;
import app.player.service.AudioListManager;
import app.player.service.AudioPlayerManager;
import app.push.notify.NewsUtils;
import app.rx.RxSchedulers;
import app.telephony.signal.StringUtils;
import app.ViewIds;
import app.ui.placeholder.EmptyItemBinder;
import app.ui.placeholder.NetworkErrorItemBinder;
import app.ui.placeholder.NoRelatedItemBinder;
import app.ui.custom.LoadMoreFooter;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView.MultiTypeBuilder;
import kotlin.LazyKt;

import com.google.android.exoplayer2.Player;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog shown at the bottom of the screen that lists the audios of a playlist
 * and loads more of them when pulled at either end.
 */
public final class PlaylistListDialogFragment extends AppCompatDialogFragment implements OnRefreshLoadMoreListener {

    /**
     * Built in onCreateDialog from the four state binders and wrapped around the refresh layout.
     * It is read through getLoadService, which throws if it is still unset.
     */
    public StateManager<Object> loadService;
    /**
     * Looked up in onCreateDialog; the network callbacks check it for null before using it.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Playlist id read from the LIST_ID argument, or an empty string when the argument is absent;
     * it is sent with every page request.
     */
    public String listId;
    /**
     * Backing list shared with the adapter. All paging code edits it in place, so the adapter sees
     * the changes once it is notified.
     */
    public List<AudioVO> audioList;

    /**
     * Requested page size. A response shorter than this marks that end of the list as exhausted,
     * e.g. 30 items returned for a request of 50.
     */
    public final int pageSize = 50;

    /**
     * Created anew in each onAttach and disposed in onDetach, so responses that arrive after
     * detaching are dropped instead of touching released views.
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Builds the adapter on the first getAdapter call around the current audioList object. It
     * throws if audioList has not been assigned yet, which is why onCreateDialog assigns audioList
     * before attaching the adapter.
     */
    public final kotlin.Lazy adapterLazy = LazyKt.lazy(new kotlin.jvm.functions.Function0<AudioAdapter>() {
        @Override
        public final AudioAdapter invoke() {
            List<AudioVO> audioList = PlaylistListDialogFragment.this.audioList;
            if (audioList != null) {
                return new AudioAdapter(audioList);
            }
            Intrinsics.throwUninitializedPropertyAccessException("audioList");
            throw null;
        }
    });

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Must exist before any request runs, because every loading method adds its subscription
        // here; a fresh instance replaces the one disposed on the previous detach.
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the state manager, or throws Kotlin's uninitialized-property exception if
     * onCreateDialog has not run yet.
     */
    public final StateManager<Object> getLoadService() {
        StateManager<Object> stateManager = this.loadService;
        if (stateManager != null) {
            return stateManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadService");
        throw null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener from the shared player stops its callbacks into this fragment's
        // adapter after the fragment leaves.
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        if (playbackController != null) {
            Player playbackParameters = playbackController.getPlaybackParameters();
            if (playbackParameters != null) {
                playbackParameters.removeListener(this.playerEventListener);
            }
        }
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            // Disposing cancels any pending page request; in RxJava, a disposed
            // CompositeDisposable also immediately disposes anything added to it later.
            compositeDisposable.dispose();
        }
    }

    /** Loads the page that follows the last item of the list. */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        // The player's current repeat mode is passed unchanged as the fourth request argument, or
        // 0 when there is no player.
        final int repeatMode = playbackController != null ? playbackController.getRepeatMode() : 0;
        List<AudioVO> list = this.audioList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioList");
            throw null;
        }
        // getLastIndex is size minus one, so for a list of 50 audios the anchor for the next page
        // is the item at index 49.
        final AudioVO audioVO = list.get(CollectionsKt.getLastIndex(list));
        final ApiService apiService = ServiceFactory.create(ApiService.class);
        String str = this.listId;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listId");
            throw null;
        }
        // The request runs on an IO thread and delivers on the main thread. The success consumer
        // appends the page; the error consumer only ends the footer animation.
        io.reactivex.disposables.Disposable subscribe = apiService.authorAudios(str, audioVO.id, this.pageSize, repeatMode).compose(RxSchedulers.ioToMainTransformer()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                final BaseResponse it = (BaseResponse) value;
                List<AudioVO> list = PlaylistListDialogFragment.this.audioList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioList");
                    throw null;
                }
                // New audios go to the end of the shared list before any notify call, so the
                // adapter's item count already includes them when it is notified.
                list.addAll(((AuthorAudio) it.data).getAudios());
                SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore(true);
                    int size = ((AuthorAudio) it.data).getAudios().size();
                    PlaylistListDialogFragment playlistListDialogFragment = PlaylistListDialogFragment.this;
                    // A page with fewer items than pageSize, e.g. 12 against 50, means nothing
                    // follows, so the footer switches to its no-more-data text and further loading
                    // stops.
                    if (size < playlistListDialogFragment.pageSize) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    PlaylistListDialogFragment.this.getAdapter().notifyDataSetChanged();
                }
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                Throwable it = (Throwable) value;
                SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                if (smartRefreshLayout != null) {
                    // A failed request still ends the load-more animation, so the footer does not
                    // stay in its loading state.
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }

    /** Loads the page that precedes the first item of the list. */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        int repeatMode = 0;
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        final int repeatMode2 = playbackController != null ? playbackController.getRepeatMode() : 0;
        List<AudioVO> list = this.audioList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioList");
            throw null;
        }
        // The anchor is the first item, because this pull adds audios above the top of the list.
        final AudioVO audioVO = list.get(0);
        final ApiService apiService = ServiceFactory.create(ApiService.class);
        String str = this.listId;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listId");
            throw null;
        }
        String str2 = audioVO.id;
        int i = this.pageSize;
        // The request sends the opposite of the player's mode instead of the mode itself: mode 0
        // sends 1, and any other mode sends 0. onLoadMore passes the mode unchanged.
        if (repeatMode2 == 0) {
            repeatMode = 1;
        }
        io.reactivex.disposables.Disposable subscribe = apiService.authorAudios(str, str2, i, repeatMode).compose(RxSchedulers.ioToMainTransformer()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                final BaseResponse it = (BaseResponse) value;
                SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                if (smartRefreshLayout != null) {
                    // The header animation is ended before the list changes, and it is also ended
                    // on failure below.
                    smartRefreshLayout.finishRefresh(true);
                }
                // The returned page is reversed in place before it is inserted at index 0, so a
                // response [x, y, z] goes in as [z, y, x], ahead of the current first item.
                Collections.reverse(((AuthorAudio) it.data).getAudios());
                // The count is taken before the insert and used for notifyItemRangeInserted, so
                // only the new top rows are bound instead of the whole list.
                int size = ((AuthorAudio) it.data).getAudios().size();
                List<AudioVO> list = PlaylistListDialogFragment.this.audioList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioList");
                    throw null;
                }
                List<AudioVO> audios = ((AuthorAudio) it.data).getAudios();
                Intrinsics.checkExpressionValueIsNotNull(audios, "it.data.audios");
                list.addAll(0, audios);
                SmartRefreshLayout smartRefreshLayout2 = PlaylistListDialogFragment.this.refreshLayout;
                if (smartRefreshLayout2 != null) {
                    int size2 = ((AuthorAudio) it.data).getAudios().size();
                    PlaylistListDialogFragment playlistListDialogFragment = PlaylistListDialogFragment.this;
                    if (size2 < playlistListDialogFragment.pageSize) {
                        // A short page, e.g. 20 of 50, means the start of the playlist has been
                        // reached, so pulling down is switched off for the rest of this dialog's
                        // life.
                        smartRefreshLayout2.setEnableRefresh(false);
                    }
                    // Inserting at positions 0 to size-1 keeps the existing rows as they are; this
                    // step runs only while the refresh layout still exists.
                    PlaylistListDialogFragment.this.getAdapter().notifyItemRangeInserted(0, size);
                }
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
                Throwable it = (Throwable) value;
                SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(true);
                }
            }
        });
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.add(subscribe);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        // The title feature must be requested before setContentView adds content, which is why
        // this call comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_playlist_list_dialog);
        Window window = dialog.getWindow();
        // The window closes on an outside touch, keeps the soft keyboard hidden and sits at the
        // bottom at full width, with a height that fits its content.
        if (window != null) {
            dialog.setCanceledOnTouchOutside(true);
            window.setWindowAnimations(R.style.listenPlaylistDialogWindowAnim);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // A ColorDrawable with color 0 is fully transparent, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // Views are looked up on the dialog, whose content view was set above.
        recyclerView = dialog.findViewById(R.id.list);
        View ivClose = dialog.findViewById(R.id.iv_close);
        // Tapping either the vtop area or the close icon dismisses the dialog.
        dialog.findViewById(R.id.vtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistListDialogFragment.this.dismiss();
            }
        });

        refreshLayout = dialog.findViewById(R.id.smartRefreshLayout);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistListDialogFragment.this.dismiss();
            }
        });

        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            // Loading more at the bottom and refreshing at the top are both routed to this
            // fragment's onLoadMore and onRefresh.
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            // Keeps the footer visible with its no-more-data text after
            // finishLoadMoreWithNoMoreData has been called.
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            Context context = smartRefreshLayout.getContext();
            LoadMoreFooter loadMoreFooter = new LoadMoreFooter(context);
            loadMoreFooter.setLoadingText(smartRefreshLayout.getContext().getString(R.string.loading_more));
            loadMoreFooter.setNoMoreDataText(smartRefreshLayout.getContext().getString(R.string.no_more_info));
            smartRefreshLayout.setRefreshFooter(loadMoreFooter);

            Context context2 = smartRefreshLayout.getContext();
            NewsHeader newsHeader = new NewsHeader(context2);
            // The header reuses the loading-more text, because a pull at the top loads earlier
            // audios instead of reloading the list.
            newsHeader.setLoadingText(smartRefreshLayout.getContext().getString(R.string.loading_more));
            smartRefreshLayout.setRefreshHeader(newsHeader);
        }

        // Registers the loading, no-related, empty and network-error views; loadAudiosAt later
        // switches among them by binder class.
        MultiTypeBuilder multiTypeBuilder = new MultiTypeBuilder();

        LoadingHolder loadingHolder = new LoadingHolder();
        multiTypeBuilder.itemBinders.add(loadingHolder);

        NoRelatedItemBinder noRelatedItemBinder = new NoRelatedItemBinder(R.string.no_related_content);
        multiTypeBuilder.itemBinders.add(noRelatedItemBinder);

        EmptyItemBinder emptyItemBinder = new EmptyItemBinder();
        multiTypeBuilder.itemBinders.add(emptyItemBinder);

        NetworkErrorItemBinder networkErrorItemBinder = new NetworkErrorItemBinder();
        multiTypeBuilder.itemBinders.add(networkErrorItemBinder);

        multiTypeBuilder.holderClass = LoadingHolder.class;

        // The state manager wraps the refresh layout and is given a retry listener bound to this
        // fragment. It must be assigned before loadPlaylistState runs, because that method calls
        // showContent on it.
        StateManager<Object> stateManager = multiTypeBuilder.build().register(this.refreshLayout, new PlaylistRetryListener(this));
        Intrinsics.checkExpressionValueIsNotNull(stateManager, "loadSir.register(smartRe…     initData()\n        }");
        this.loadService = stateManager;

        String listId = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            listId = arguments.getString("LIST_ID");
        }
        // A missing argument becomes an empty id, so listId is never null after this point.
        if (listId == null) {
            listId = "";
        }
        this.listId = listId;
        // The list AudioListManager returns for this id is used directly as audioList and
        // therefore also as the adapter's items.
        List<AudioVO> list = AudioListManager.getInstance().getPodcastList(listId);
        Intrinsics.checkExpressionValueIsNotNull(list, "AudioListManager.getInst…().getPodcastList(listId)");
        this.audioList = list;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView2.getContext());
            recyclerView2.setLayoutManager(linearLayoutManager);
            // The adapter is first created here, after audioList was assigned above.
            recyclerView2.setAdapter(getAdapter());
            Context context = recyclerView2.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // Item spacing of 1 dp, converted to pixels for this context's screen density.
            int i = AppUtils.dpToPxForContext(recyclerView2.getContext(), 1);
            recyclerView2.addItemDecoration(new Decoration(context, i, 0, 0));
        }
        // Runs last, once the state views, list and adapter all exist.
        loadPlaylistState();

        return dialog;
    }

    /**
     * Brings the dialog in line with the player. With a player, it highlights the current media
     * and either scrolls to it or fetches the page around it; without a player, it fetches from
     * the start of the playlist.
     */
    public final void loadPlaylistState() {
        PlaybackController playbackController = AudioPlayerManager.getInstance().player;
        if (playbackController != null) {
            // Removing the listener before adding it keeps a single registration if this method
            // runs more than once on the same player.
            playbackController.getPlaybackParameters().removeListener(this.playerEventListener);
            playbackController.getPlaybackParameters().addListener(this.playerEventListener);
            playbackController.addCompletionListener(this.completionListener);
            // The adapter highlights the row whose id equals this media id.
            getAdapter().playingId = playbackController.getCurrentMediaId();
            int repeatMode = playbackController.getRepeatMode();
            List<AudioVO> list = this.audioList;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioList");
                throw null;
            }
            // An empty cached list has nothing to scroll to, so the page around the current
            // article is fetched.
            if (list.isEmpty()) {
                loadAudiosAt(playbackController.getCurrentArticle(), repeatMode);
                return;
            }
            int index = 0;
            List<AudioVO> list2 = this.audioList;
            if (list2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioList");
                throw null;
            }
            // Linear search for the playing audio. For ids [a, b, c] with b playing, index reaches
            // 1, the content view is shown and the list scrolls to row 1.
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                int i = index + 1;
                // index can only become negative after int overflow; this is the standard guard of
                // an indexed Kotlin loop.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (TextUtils.equals(((AudioVO) next).id, playbackController.getCurrentMediaId())) {
                    StateManager<Object> stateManager = this.loadService;
                    if (stateManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadService");
                        throw null;
                    }
                    stateManager.showContent();
                    RecyclerView recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(index);
                        return;
                    }
                    return;
                }
                index = i;
            }
            // The playing audio is not in the cached list, so a fresh page is fetched around the
            // current article instead.
            loadAudiosAt(playbackController.getCurrentArticle(), repeatMode);
            return;
        }
        ApiService apiService = ServiceFactory.create(ApiService.class);
        String listId = this.listId;
        if (listId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listId");
            throw null;
        }
        // With no player, the first page is requested with the anchor "first" and a fourth
        // argument of 0; the response is handled by the consumers passed here.
        io.reactivex.disposables.Disposable disposable = apiService.authorAudios(listId, "first", this.pageSize, 0).compose(RxSchedulers.ioToMainTransformer()).doOnNext(AuthorAudioConsumer.INSTANCE).subscribe(new PlaylistLoadConsumer(this), new PlaylistErrorConsumer(this));
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Forces the lazy adapter; calling this before audioList is set throws.
     */
    public final AudioAdapter getAdapter() {
        return (AudioAdapter) this.adapterLazy.getValue();
    }

    @SuppressLint({"CheckResult"})
    public final void loadAudiosAt(ListArticle listArticle, int repeatMode) {
        if (listArticle != null) {
            ApiService apiService = ServiceFactory.create(ApiService.class);
            String listId = this.listId;
            if (listId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listId");
                throw null;
            }
            // AudioResponseValidator throws on a response without data or audios, so such a
            // response reaches the error consumer instead of the success path.
            io.reactivex.disposables.Disposable subscribe = apiService.authorAudios(listId, listArticle.id, this.pageSize, repeatMode).compose(RxSchedulers.ioToMainTransformer()).doOnNext(AudioResponseValidator.INSTANCE).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object value) {
                    final BaseResponse it = (BaseResponse) value;
                    // The list is rebuilt, not appended to: it is cleared, then the anchor
                    // article's audio goes first, then the fetched page. For example, anchor A
                    // plus [B, C] gives [A, B, C].
                    PlaylistListDialogFragment.audioListOf(PlaylistListDialogFragment.this).clear();
                    PlaylistListDialogFragment.audioListOf(PlaylistListDialogFragment.this).add(listArticle.audioVO);
                    PlaylistListDialogFragment.audioListOf(PlaylistListDialogFragment.this).addAll(((AuthorAudio) it.data).getAudios());
                    SmartRefreshLayout smartRefreshLayout = PlaylistListDialogFragment.this.refreshLayout;
                    if (smartRefreshLayout != null) {
                        // The finishing, state and notify steps run only while the refresh layout
                        // still exists.
                        smartRefreshLayout.finishLoadMore(true);
                        if (!PlaylistListDialogFragment.audioListOf(PlaylistListDialogFragment.this).isEmpty()) {
                            PlaylistListDialogFragment.this.getLoadService().showContent();
                        } else {
                            PlaylistListDialogFragment.this.getLoadService().stateLayout.showState(NoRelatedItemBinder.class);
                        }
                        int size = ((AuthorAudio) it.data).getAudios().size();
                        PlaylistListDialogFragment playlistListDialogFragment = PlaylistListDialogFragment.this;
                        // As in onLoadMore, a page shorter than 50 stops further loading at the
                        // bottom; the count excludes the anchor audio.
                        if (size < playlistListDialogFragment.pageSize) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        PlaylistListDialogFragment.this.getAdapter().notifyDataSetChanged();
                    }
                }
            }, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object value) {
                    Throwable it = (Throwable) value;
                    // Without a context the fragment is no longer attached, so no state view is
                    // changed.
                    if (PlaylistListDialogFragment.this.getContext() != null) {
                        // Connection failures and unresolved hosts show the network-error view.
                        // Any other error, including the validator's RuntimeException, shows the
                        // empty view.
                        if ((it instanceof ConnectException) || (it instanceof UnknownHostException)) {
                            PlaylistListDialogFragment.this.getLoadService().stateLayout.showState(NetworkErrorItemBinder.class);
                        } else {
                            PlaylistListDialogFragment.this.getLoadService().stateLayout.showState(EmptyItemBinder.class);
                        }
                    }
                }
            });
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
            if (compositeDisposable != null) {
                compositeDisposable.add(subscribe);
            }
        }
    }

    /**
     * Registered in loadPlaylistState. When playback ends, it clears playingId to an empty string
     * so no row stays highlighted; this is skipped once the fragment has no context.
     */
    public final CompletionListener completionListener = new CompletionListener() {
        @Override
        public void onComplete() {
            if (PlaylistListDialogFragment.this.getContext() != null) {
                AudioAdapter adapter = PlaylistListDialogFragment.this.getAdapter();
                adapter.playingId = "";
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Keeps the highlighted row in step with the shared player: a position discontinuity or
     * reaching the ready state rereads the current media id and rebinds every row.
     */
    public final Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onPositionDiscontinuity(int i) {
            PlaybackController it = AudioPlayerManager.getInstance().player;
            if (it != null) {
                AudioAdapter adapter = PlaylistListDialogFragment.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                adapter.playingId = it.getCurrentMediaId();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // 3 is the player's ready state
            if (state == 3) {
                PlaybackController it = AudioPlayerManager.getInstance().player;
                if (it != null) {
                    AudioAdapter adapter = PlaylistListDialogFragment.this.getAdapter();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    adapter.playingId = it.getCurrentMediaId();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Binds each AudioVO to a row. It holds the fragment's audioList object itself, so
     * getItemCount reflects every in-place change made by the paging code.
     */
    public final class AudioAdapter extends RecyclerView.Adapter {
        public final PlaylistListDialogFragment fragment = PlaylistListDialogFragment.this;
        /**
         * Id of the audio to highlight. It is set by loadPlaylistState and the player listeners,
         * and cleared to an empty string on completion.
         */
        public String playingId;
        public final List<AudioVO> items;

        public AudioAdapter(List<AudioVO> audioList) {
            Intrinsics.checkParameterIsNotNull(audioList, "audioList");
            this.items = audioList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(parent.context)");
            return new AudioViewHolder(from, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
            // The playing row gets the listening icon, the highlight color and a disabled item
            // view. Every other row gets the start icon, the normal color and a click listener for
            // its own audio.
            final AudioVO audio = items.get(position);
            if (TextUtils.equals(audio.id, this.playingId)) {
                viewHolder.listeningIcon.setVisibility(View.VISIBLE);
                viewHolder.startIcon.setVisibility(View.GONE);
                // A disabled view does not perform clicks on touch, which also covers a click
                // listener left over from an earlier bind of this recycled holder.
                viewHolder.itemView.setEnabled(false);
                TextView textView = viewHolder.titleView;
                textView.setTextColor(textView.getResources().getColor(R.color.watermelon));
            } else {
                TextView textView = viewHolder.titleView;
                textView.setTextColor(textView.getResources().getColor(R.color.dark));
                // Both branches set every view that depends on the row's state, because holders
                // are reused across rows in different states.
                viewHolder.itemView.setEnabled(true);
                viewHolder.itemView.setOnClickListener(new PlaylistItemClickListener(viewHolder, this, audio));
                viewHolder.listeningIcon.setVisibility(View.GONE);
                viewHolder.startIcon.setVisibility(View.VISIBLE);
            }
            viewHolder.titleView.setText(audio.title);
            viewHolder.descView.setText(audio.description);
            viewHolder.viewNumView.setText(StringUtils.formatCount(audio.viewNum));
            viewHolder.fileSizeView.setText(NewsUtils.formatSizeMb(audio.audioSize));
            viewHolder.durationView.setText(audio.duration);
        }
    }

    /**
     * Inflates one row without attaching it to the parent, since RecyclerView attaches it itself,
     * and caches the seven views that onBindViewHolder fills.
     */
    public final class AudioViewHolder extends RecyclerView.ViewHolder {
        public final TextView descView;
        public final TextView durationView;
        public final TextView fileSizeView;
        public final ImageView listeningIcon;
        public final ImageView startIcon;
        public final TextView titleView;
        public final TextView viewNumView;

        public AudioViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_playlist_list_dialog_item, parent, false));
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            View layout = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout, "itemView");
            TextView title = layout.findViewById(ViewIds.title);
            Intrinsics.checkExpressionValueIsNotNull(title, "itemView.title");
            this.titleView = title;
            View layout2 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout2, "itemView");
            TextView desc = layout2.findViewById(ViewIds.desc);
            Intrinsics.checkExpressionValueIsNotNull(desc, "itemView.desc");
            this.descView = desc;
            View layout3 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout3, "itemView");
            TextView total = layout3.findViewById(ViewIds.viewNum);
            Intrinsics.checkExpressionValueIsNotNull(total, "itemView.viewNum");
            this.viewNumView = total;
            View layout4 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout4, "itemView");
            TextView size = layout4.findViewById(ViewIds.fileSize);
            Intrinsics.checkExpressionValueIsNotNull(size, "itemView.fileSize");
            this.fileSizeView = size;
            View layout5 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout5, "itemView");
            TextView duration = layout5.findViewById(ViewIds.duration);
            Intrinsics.checkExpressionValueIsNotNull(duration, "itemView.duration");
            this.durationView = duration;
            View layout6 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout6, "itemView");
            ImageView start = layout6.findViewById(ViewIds.ivStart);
            Intrinsics.checkExpressionValueIsNotNull(start, "itemView.ivStart");
            this.startIcon = start;
            View layout7 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(layout7, "itemView");
            ImageView listening = layout7.findViewById(ViewIds.ivListening);
            Intrinsics.checkExpressionValueIsNotNull(listening, "itemView.ivListening");
            this.listeningIcon = listening;
        }
    }

    /**
     * Static accessor the inner callbacks use to reach audioList; it throws the
     * uninitialized-property exception if audioList is still unset.
     */
    public static final List audioListOf(PlaylistListDialogFragment playlistListDialogFragment) {
        List<AudioVO> list = playlistListDialogFragment.audioList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("audioList");
        throw null;
    }

    /**
     * Static accessor that returns the adapter, creating it on first use.
     */
    public static final AudioAdapter adapterOf(PlaylistListDialogFragment playlistListDialogFragment) {
        return playlistListDialogFragment.getAdapter();
    }
}

/*
 * Presents a scrolling video screen by keeping one list of BaseData items that backs a bound
 * VideoListAdapter, filling it from the model's Rx streams and a Retrofit detail request, and
 * turning results and errors into placeholders, toasts and loading states on the VideoListView. A
 * detail load (openFromPush into loadVideoData) or videoAddFirst lays the list out as the video at
 * index 0 and the shared comments group at index 1; loadVideoData then starts loadVideoComments,
 * which refreshes index 1, and loadRelatedVideo, which appends up to three related videos. refresh
 * replaces the whole list, while loadMore, loadAuthorData and relatedListLoadMore append pages,
 * each notifying the adapter with ranges that start at the list size before the append. The update
 * methods walk the list, change counters on matching ListVideo items and notify those positions
 * with a payload string. Each Rx subscription hands its Disposable to addDisposable.
 */
package com.fentedex.news.video.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.event.CommentNumEvent;
import app.event.CommentRefreshEvent;
import app.ui.placeholder.NoNetworkBinder;
import app.ui.placeholder.NoRelatedItemBinder;
import app.video.detail.ui.OopsPlaceholder;
import app.video.detail.ui.RetryPlaceholder;
import app.video.view.VideoListView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.Post;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.adapter.VideoListAdapter;
import com.fentedex.news.video.contract.VideolistContract$Model;
import com.fentedex.news.video.contract.VideolistContract$Presenter;
import com.fentedex.news.video.data.CommentsGroupData;
import com.transsnet.news.more.gh.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class VideolistPresenter extends VideolistContract$Presenter {

    /**
     * Set by bindAdapter or setAdapter; while it is null every notify call is skipped, so dataList
     * can change without the RecyclerView being told.
     */
    public VideoListAdapter adapter;
    /**
     * The latest detail request; loadVideoData cancels it before starting another, and a canceled
     * request's onFailure returns without touching the view.
     */
    public Call<BaseResponse<ListVideo>> mVideoDetailPending;
    /**
     * Index in this list equals the adapter position used in every notify call here, so the
     * comments group counts as a position like any video.
     */
    public final List<BaseData> dataList = new ArrayList();
    /**
     * Grows with each non-empty loadRelatedVideo result and is read by the relatedListLoadMore
     * filter to skip videos already shown as related.
     */
    public final List<BaseData> relatedDataList = new ArrayList();
    /**
     * One instance reused across detail loads: its fields are reset and it is added to dataList
     * again, so index 1 holds this same object after each load.
     */
    public CommentsGroupData commentsData = new CommentsGroupData();
    public String channelId;
    /**
     * Cleared only after a refresh that returns videos, so updateState with a count is not sent
     * for the first non-empty refresh.
     */
    public boolean isFirst = true;

    /**
     * Fetches one video's detail and, on business code 10000 with a non-empty videoUrl, rebuilds
     * dataList as [video, commentsData] and then chains the comments and related loads.
     */
    private final void loadVideoData(String videoId){
        Call<BaseResponse<ListVideo>> call = this.mVideoDetailPending;
        if (call != null && call != null){
            // Canceling stops an earlier, slower response from replacing the newly requested
            // video.
            call.cancel();
        }
        Call<BaseResponse<ListVideo>> videoDetail = ServiceFactory.create(ApiService.class).getVideoDetail(videoId);
        // Stored before enqueue so a following call can cancel it even while it is still in
        // flight.
        this.mVideoDetailPending = videoDetail;
        if (videoDetail != null){
            videoDetail.enqueue(new Callback<BaseResponse<ListVideo>>(){
                @Override
                public void onFailure(Call<BaseResponse<ListVideo>> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    // A request canceled by a newer loadVideoData ends here silently instead of
                    // showing the Oops placeholder.
                    if (call.isCanceled()) {
                        return;
                    }
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.navigateTo(OopsPlaceholder.class);
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse<ListVideo>> call, Response<BaseResponse<ListVideo>> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    VideoListView view = VideolistPresenter.this.getView();
                    // Needs an attached view. With no view, the response is ignored before it is
                    // examined.
                    Boolean valueOf = view != null ? Boolean.valueOf(view.isLoaded()) : null;
                    if (valueOf == null) {
                        return;
                    }
                    // A view that reports isLoaded already shows content, so a late response is
                    // dropped rather than rebuilding the list.
                    if (valueOf.booleanValue()) {
                        return;
                    }
                    // A canceled call that still reaches onResponse shows the Oops placeholder;
                    // nothing else in this branch changes.
                    if (call.isCanceled()) {
                        VideoListView view2 = VideolistPresenter.this.getView();
                        if (view2 != null) {
                            view2.navigateTo(OopsPlaceholder.class);
                        }
                    } else if (!response.isSuccessful() || response.body() == null) {
                        // HTTP errors and empty bodies go through onFailure, which shows the Oops
                        // placeholder since the call is not canceled.
                        onFailure(call, new RuntimeException(""));
                    } else {
                        Object body = response.body();
                        Intrinsics.checkNotNull(body);
                        // 10000 is the only business code treated as success here; any other code
                        // goes to onFailure and shows the Oops placeholder.
                        if (((BaseResponse) body).bizCode == 10000) {
                            Object body2 = response.body();
                            Intrinsics.checkNotNull(body2);
                            ListVideo data = (ListVideo) ((BaseResponse) body2).data;
                            // Missing data or an empty videoUrl shows the Retry placeholder and
                            // leaves dataList as it was.
                            if (data == null || TextUtils.isEmpty(data.videoUrl)) {
                                VideoListView view3 = VideolistPresenter.this.getView();
                                if (view3 != null) {
                                    view3.navigateTo(RetryPlaceholder.class);
                                    return;
                                }
                                return;
                            }
                            // Clearing first makes the video index 0 and the comments group index
                            // 1, the positions that loadVideoComments' notifyItemChanged(1) and
                            // deleteItem's i > 0 test rely on.
                            VideolistPresenter.this.getDataList().clear();
                            VideolistPresenter.this.getDataList().add(data);
                            VideolistPresenter.this.getCommentsData().setArticleId(data.id);
                            VideolistPresenter.this.getCommentsData().circle = data;
                            VideolistPresenter.this.getCommentsData().setTopicId(data.topicId);
                            VideolistPresenter.this.getCommentsData().setCommentNum(data.commentNum);
                            // Stays true until loadVideoComments reaches onNext or onError, which
                            // clear it and redraw index 1.
                            VideolistPresenter.this.getCommentsData().setLoading(true);
                            VideolistPresenter.this.getDataList().add(VideolistPresenter.this.getCommentsData());
                            VideoListView view4 = VideolistPresenter.this.getView();
                            if (view4 != null) {
                                view4.appendVideos(data);
                            }
                            VideoListView view5 = VideolistPresenter.this.getView();
                            if (view5 != null) {
                                view5.showVideos(data);
                            }
                            VideoListView view6 = VideolistPresenter.this.getView();
                            if (view6 != null) {
                                view6.showEmpty();
                            }
                            // The whole list was replaced, so a full data-set change is sent
                            // instead of a range.
                            RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Started only after the two items are in place, so related videos are
                            // appended from index 2 on.
                            VideolistPresenter.this.loadVideoComments(data.topicId);
                            VideolistPresenter videolistPresenter = VideolistPresenter.this;
                            String str2 = data.id;
                            // Throws if the video id is null, so loadRelatedVideo is then not
                            // called, though the comments request has already started.
                            Intrinsics.checkNotNullExpressionValue(str2, "video.id");
                            videolistPresenter.loadRelatedVideo(str2);
                        } else {
                            onFailure(call, new RuntimeException(""));
                        }
                    }
                }

            });
        }
    }

    @Override
    public void bindAdapter(VideoListAdapter videoListAdapter) {
        Intrinsics.checkNotNullParameter(videoListAdapter, "videoListAdapter");
        this.adapter = videoListAdapter;
    }

    @Override
    public boolean deleteItem(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        int i = 0;
        Iterator<BaseData> iterator = this.dataList.iterator();
        while (iterator.hasNext()) {
            BaseData trackData = iterator.next();
            // the item at position 0 is never removed
            if (trackData instanceof ListVideo && Intrinsics.areEqual(((ListVideo) trackData).id, id) && i > 0) {
                iterator.remove();
                RecyclerView.Adapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyItemRemoved(i);
                }
                return true;
            }
            // Counts every item, the comments group included, so i stays equal to the adapter
            // position.
            i++;
        }
        return false;
    }

    public final VideoListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    public final CommentsGroupData getCommentsData() {
        return this.commentsData;
    }

    public final List<BaseData> getDataList() {
        return this.dataList;
    }

    @Override
    public List<BaseData> getDatalist() {
        return this.dataList;
    }

    public final List<BaseData> getRelatedDataList() {
        return this.relatedDataList;
    }

    @Override
    public void loadAuthorData(String authorId, int index) {
        Intrinsics.checkNotNullParameter(authorId, "authorId");
        this.model.authorVideo(authorId, index).subscribe(new Observer<List<? extends ListVideo>>(){

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // With nothing shown, the error replaces the screen with the no-network
                // placeholder for ConnectException or Oops for anything else; with content present
                // it only toasts, and types other than the two network ones get no toast.
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoNetworkBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(OopsPlaceholder.class);
                        }
                    }
                } else {
                    if (e instanceof ConnectException) {
                        BaseView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(BaseApplication.instance.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        BaseView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(BaseApplication.instance.getString(R.string.time_out));
                        }
                    }
                    // Called after an error with content as well as after a non-empty page.
                    VideoListView view5 = VideolistPresenter.this.getView();
                    if (view5 != null) {
                        view5.showLoading();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                // Registered so the subscription is tracked with the presenter's other
                // disposables.
                VideolistPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(List<? extends ListVideo> listVideos) {
                Intrinsics.checkNotNullParameter(listVideos, "listVideos");
                // An empty first page shows the no-related placeholder, then still reaches the
                // empty-list branch below and calls hideLoading.
                if (VideolistPresenter.this.getDataList().isEmpty() && listVideos.isEmpty()) {
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.navigateTo(NoRelatedItemBinder.class);
                    }
                }
                // An empty page leaves dataList unchanged and only hides loading.
                if (listVideos.isEmpty()) {
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.hideLoading();
                        return;
                    }
                    return;
                }
                // Captured before addAll so the inserted range starts at the old end; example: 5
                // items plus 3 new gives notifyItemRangeInserted(5, 3).
                int size = VideolistPresenter.this.getDataList().size();
                VideolistPresenter.this.getDataList().addAll(listVideos);
                VideoListView view3 = VideolistPresenter.this.getView();
                if (view3 != null) {
                    view3.showEmpty();
                }
                RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(size, listVideos.size());
                }
                VideoListView view4 = VideolistPresenter.this.getView();
                if (view4 != null) {
                    view4.showLoading();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadMore(String channelId2) {
        Intrinsics.checkNotNullParameter(channelId2, "channelId");
        // Set before the request, so getChannelId reports the last requested channel even when
        // this load fails.
        this.channelId = channelId2;
        this.model.indexVideo(channelId2).subscribe(new Observer<List<? extends ListVideo>>(){
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // Same split as loadAuthorData: a full-screen placeholder when nothing is shown,
                // otherwise toasts for connect and timeout errors followed by showLoading.
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoNetworkBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(OopsPlaceholder.class);
                        }
                    }
                } else {
                    if (e instanceof ConnectException) {
                        BaseView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(BaseApplication.instance.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        BaseView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(BaseApplication.instance.getString(R.string.time_out));
                        }
                    }
                    VideoListView view5 = VideolistPresenter.this.getView();
                    if (view5 != null) {
                        view5.showLoading();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                VideolistPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(List<? extends ListVideo> listVideos) {
                Intrinsics.checkNotNullParameter(listVideos, "listVideos");
                if (VideolistPresenter.this.getDataList().isEmpty() && listVideos.isEmpty()) {
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.navigateTo(NoRelatedItemBinder.class);
                    }
                }
                if (listVideos.isEmpty()) {
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.hideLoading();
                        return;
                    }
                    return;
                }
                // Example: 12 items plus a page of 10 gives notifyItemRangeInserted(12, 10).
                int size = VideolistPresenter.this.getDataList().size();
                VideolistPresenter.this.getDataList().addAll(listVideos);
                RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(size, listVideos.size());
                }
                VideoListView view3 = VideolistPresenter.this.getView();
                if (view3 != null) {
                    view3.showLoading();
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void loadRelatedVideo(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        this.model.relatedVideo(videoId).subscribe(new Observer<List<? extends ListVideo>>(){
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoNetworkBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(OopsPlaceholder.class);
                        }
                    }
                } else {
                    // With content present, a failure reports updateState(false, 0) before any
                    // toast, unlike the page loaders which call showLoading.
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.updateState(false, 0);
                    }
                    if (e instanceof ConnectException) {
                        BaseView view4 = VideolistPresenter.this.getView();
                        if (view4 != null) {
                            view4.showToast(BaseApplication.instance.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        BaseView view5 = VideolistPresenter.this.getView();
                        if (view5 != null) {
                            view5.showToast(BaseApplication.instance.getString(R.string.time_out));
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                VideolistPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(List<? extends ListVideo> listVideos) {
                Intrinsics.checkNotNullParameter(listVideos, "listVideos");
                // An empty result shows the no-related placeholder only when dataList is empty;
                // otherwise it reports updateState(true, 0) and adds nothing.
                if (listVideos.isEmpty()) {
                    if (VideolistPresenter.this.getDataList().isEmpty()) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoRelatedItemBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.updateState(true, 0);
                        }
                    }
                } else {
                    List arrayList = new ArrayList();
                    // After a detail load this is 2, so 5 related videos become 3 items inserted
                    // at 2, 3 and 4.
                    int size = VideolistPresenter.this.getDataList().size();
                    // at most three related videos are shown
                    if (listVideos.size() >= 3) {
                        arrayList.addAll(listVideos.subList(0, 3));
                    } else {
                        arrayList.addAll(listVideos);
                    }
                    VideolistPresenter.this.getDataList().addAll(arrayList);
                    // The same three items go into relatedDataList so relatedListLoadMore can
                    // leave them out.
                    VideolistPresenter.this.getRelatedDataList().addAll(arrayList);
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showEmpty();
                    }
                    RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(size, arrayList.size());
                    }
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void loadVideoComments(final String topicId) {
        this.model.getVideoComments(topicId).subscribe(new Observer<MatchPostInfoResponse>(){

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // Clearing the flag and redrawing index 1 stops the loading state even though no
                // comments arrived.
                VideolistPresenter.this.getCommentsData().setLoading(false);
                RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(1);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                VideolistPresenter.this.addDisposable(d);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(MatchPostInfoResponse t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // Comments and count change only when the response is successful and has a post;
                // in every other case only the loading flag is cleared below.
                if (t.isSuccessful()) {
                    Post post = t.post;
                    if (post != null) {
                        // the preview shows at most two comments
                        List<Comment> gameComments = post.comments;
                        // subList returns a view over post.comments, so 5 comments give a list of
                        // the first two backed by the original; a null list is stored as null.
                        List<Comment> it = gameComments != null && gameComments.size() > 2 ? gameComments.subList(0, 2) : gameComments;
                        VideolistPresenter.this.getCommentsData().setCommentsList(it);
                        // An empty commentCount leaves the earlier count in place;
                        // Integer.parseInt throws NumberFormatException on text that is not a
                        // plain integer.
                        if (!TextUtils.isEmpty(t.post.commentCount)) {
                            int parseInt = Integer.parseInt(t.post.commentCount);
                            VideolistPresenter.this.getCommentsData().setCommentNum(parseInt);
                            // Published on the RxBus subject so subscribers can match the new
                            // count by topicId.
                            RxBus.Holder.INSTANCE.subject.onNext(new CommentNumEvent(topicId, parseInt));
                        }
                    }
                }
                VideolistPresenter.this.getCommentsData().setLoading(false);
                // the comments group sits right after the video
                RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(1);
                }
            }
        });
    }

    public final void openFromPush(ListVideo listVideo) {
        // Only the video's id is used; the rest of the passed object is ignored and replaced by
        // the fetched detail.
        Intrinsics.checkNotNullParameter(listVideo, "it");
        String str = listVideo.id;
        Intrinsics.checkNotNullExpressionValue(str, "it.id");
        loadVideoData(str);
    }

    @Override
    public void refresh(String channelId2) {
        Intrinsics.checkNotNullParameter(channelId2, "channelId");
        this.channelId = channelId2;
        this.model.indexVideo(channelId2).subscribe(new Observer<List<? extends ListVideo>>(){
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoNetworkBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(OopsPlaceholder.class);
                        }
                    }
                } else {
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        // Failures with content present report updateState(false, 0) before any
                        // toast, and dataList is kept as it was.
                        view.updateState(false, 0);
                    }
                    if (e instanceof ConnectException) {
                        BaseView view4 = VideolistPresenter.this.getView();
                        if (view4 != null) {
                            view4.showToast(BaseApplication.instance.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        BaseView view5 = VideolistPresenter.this.getView();
                        if (view5 != null) {
                            view5.showToast(BaseApplication.instance.getString(R.string.time_out));
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                VideolistPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(List<? extends ListVideo> listVideos) {
                Intrinsics.checkNotNullParameter(listVideos, "listVideos");
                // An empty result returns before isFirst is cleared, so isFirst stays true until a
                // refresh returns videos.
                if (listVideos.isEmpty()) {
                    if (VideolistPresenter.this.getDataList().isEmpty()) {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.navigateTo(NoRelatedItemBinder.class);
                        }
                    } else {
                        VideoListView view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.updateState(true, 0);
                        }
                    }
                    return;
                } else {
                    // Old positions no longer hold, so the list is replaced and a full data-set
                    // change is sent.
                    VideolistPresenter.this.getDataList().clear();
                    VideolistPresenter.this.getDataList().addAll(listVideos);
                    VideoListView view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showEmpty();
                    }
                    RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Example: a second non-empty refresh of 10 videos calls updateState(true,
                    // 10); the first non-empty one sends nothing here.
                    if (!VideolistPresenter.this.isFirst && VideolistPresenter.this.getDataList().size() > 0) {
                        VideoListView view4 = VideolistPresenter.this.getView();
                        if (view4 != null) {
                            view4.updateState(true, listVideos.size());
                        }
                    }
                }
                VideolistPresenter.this.isFirst = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void relatedListLoadMore() {
         // flatMap with the shared function emits each ListVideo of the page on its own so the
         // filter can judge them one by one.
         this.model.indexVideo("for_you").flatMap(VideolistPresenter$relatedListLoadMore$1.INSTANCE)
                .filter(new Predicate<ListVideo>(){
                    // skip videos already shown as related
                    @Override
                    public final boolean test(ListVideo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Compares by id (ListVideo has no equality of its own). Only items added by
                        // loadRelatedVideo are excluded, because this method does not add to
                        // relatedDataList.
                        for (BaseData related : VideolistPresenter.this.getRelatedDataList()) {
                            if (related instanceof ListVideo && TextUtils.equals(((ListVideo) related).id, it.id)) {
                                return false;
                            }
                        }
                        return true;
                    }

                }).toList().doOnSubscribe(new Consumer<Disposable>(){
                    @Override
                    public final void accept(Disposable d){
                        // doOnSubscribe registers the Disposable because the BiConsumer subscribe
                        // call does not go through an Observer's onSubscribe.
                        VideolistPresenter.this.addDisposable(d);
                    }
                }).subscribe(new BiConsumer<List<ListVideo>, Throwable>(){
                    @Override
                    public final void accept(List<ListVideo> list, Throwable th){
                        // With a non-null throwable the list is null, so the error branch must
                        // return before the list is read.
                        if (th != null) {
                            // Same handling as loadMore: a full-screen placeholder when nothing is
                            // shown, otherwise toasts for connect and timeout errors followed by
                            // showLoading.
                            if (VideolistPresenter.this.getDataList().isEmpty()) {
                                if (th instanceof ConnectException) {
                                    VideoListView view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.navigateTo(NoNetworkBinder.class);
                                    }
                                } else {
                                    VideoListView view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.navigateTo(OopsPlaceholder.class);
                                    }
                                }
                            } else {
                                if (th instanceof ConnectException) {
                                    BaseView view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showToast(BaseApplication.instance.getString(R.string.no_connect));
                                    }
                                } else if (th instanceof SocketTimeoutException) {
                                    BaseView view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showToast(BaseApplication.instance.getString(R.string.time_out));
                                    }
                                }
                                VideoListView view5 = VideolistPresenter.this.getView();
                                if (view5 != null) {
                                    view5.showLoading();
                                }
                            }
                            return;
                        }
                        // All videos filtered out on an empty screen shows the no-related
                        // placeholder, then falls into the empty branch and hides loading.
                        if (VideolistPresenter.this.getDataList().isEmpty() && list.isEmpty()) {
                            VideoListView view = VideolistPresenter.this.getView();
                            if (view != null) {
                                view.navigateTo(NoRelatedItemBinder.class);
                            }
                        }
                        if (list.isEmpty()) {
                            VideoListView view = VideolistPresenter.this.getView();
                            if (view != null) {
                                view.hideLoading();
                                return;
                            }
                            return;
                        }
                        // Example: 5 items plus 4 unfiltered videos gives
                        // notifyItemRangeInserted(5, 4).
                        int size = VideolistPresenter.this.getDataList().size();
                        Intrinsics.checkNotNullExpressionValue(list, "listVideos");
                        VideolistPresenter.this.getDataList().addAll(list);
                        RecyclerView.Adapter adapter = VideolistPresenter.this.getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(size, list.size());
                        }
                        VideoListView view8 = VideolistPresenter.this.getView();
                        if (view8 != null) {
                            view8.showLoading();
                        }
                    }

                });

    }

    public final void setAdapter(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    public final void setCommentsData(CommentsGroupData commentsGroupData) {
        // dataList keeps the instance added by the last detail load; a new object appears at index
        // 1 only after loadVideoData or videoAddFirst adds it.
        Intrinsics.checkNotNullParameter(commentsGroupData, "<set-?>");
        this.commentsData = commentsGroupData;
    }

    @Override
    public void updateCommentNum(CommentRefreshEvent commentRefreshEvent) {
        Intrinsics.checkNotNullParameter(commentRefreshEvent, "event");
        int i = 0;
        for (Object next : this.dataList) {
            int i2 = i + 1;
            // The counter only goes negative after overflowing past Integer.MAX_VALUE, in which
            // case throwIndexOverflow throws instead of notifying a bad position.
            if (i >= 0) {
                BaseData trackData = (BaseData) next;
                if (trackData instanceof ListVideo) {
                    ListVideo listVideo = (ListVideo) trackData;
                    if (Intrinsics.areEqual(listVideo.topicId, commentRefreshEvent.topicId)) {
                        boolean isDelete = commentRefreshEvent.isDelete;
                        if (isDelete) {
                            if (listVideo.commentNum > 0) listVideo.commentNum--;
                        } else {
                            listVideo.commentNum++;
                        }
                        RecyclerView.Adapter adapter = this.adapter;
                        if (adapter != null) {
                            // The payload string reaches the adapter's onBindViewHolder payload
                            // list, so only the comment count needs rebinding.
                            adapter.notifyItemChanged(i, "comment");
                        }
                    }
                }
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public void updateFollow(String id, boolean isFollow) {
        Intrinsics.checkNotNullParameter(id, "id");
        int i = 0;
        for (Object next : this.dataList) {
            int i2 = i + 1;
            if (i >= 0) {
                BaseData trackData = (BaseData) next;
                if (trackData instanceof ListVideo) {
                    ListVideo listVideo = (ListVideo) trackData;
                    ArticleSource author = listVideo.publisher;
                    if (author != null && TextUtils.equals(author.authorId, id)) {
                        listVideo.publisher.isFollow = isFollow;
                        RecyclerView.Adapter adapter = this.adapter;
                        if (adapter != null) {
                            // Each matching position is notified on its own with the payload
                            // "follow".
                            adapter.notifyItemChanged(i, "follow");
                        }
                    }
                }
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public void updateLike(String topicId, boolean isLike) {
        int i = 0;
        for (Object next : this.dataList) {
            int i2 = i + 1;
            if (i >= 0) {
                BaseData trackData = (BaseData) next;
                if (trackData instanceof ListVideo) {
                    ListVideo listVideo = (ListVideo) trackData;
                    if (Intrinsics.areEqual(listVideo.topicId, topicId)) {
                        if (isLike){
                            listVideo.likeNum++;
                        }else{
                            listVideo.likeNum--;
                        }
                        listVideo.like = isLike ? "1" : "0";
                        RecyclerView.Adapter adapter = this.adapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(i, "like");
                        }
                    }
                }
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public void updateShare(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        int i = 0;
        for (Object next : this.dataList) {
            int i2 = i + 1;
            if (i >= 0) {
                BaseData trackData = (BaseData) next;
                if (trackData instanceof ListVideo) {
                    ListVideo listVideo = (ListVideo) trackData;
                    // Matching is by video id, unlike the like and comment updates, which match by
                    // topicId.
                    if (Intrinsics.areEqual(listVideo.id, id) && !listVideo.isShare) {
                        listVideo.shareNum++;
                        listVideo.isShare = true;
                        RecyclerView.Adapter adapter = this.adapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(i, "share");
                        }
                    }
                }
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public void videoAddFirst(ListVideo listVideo) {
        Intrinsics.checkNotNullParameter(listVideo, "it");
        this.dataList.clear();
        this.dataList.add(listVideo);
        this.commentsData.circle = listVideo;
        CommentsGroupData commentsGroupData = this.commentsData;
        commentsGroupData.setArticleId(listVideo.id);
        this.commentsData.setTopicId(listVideo.topicId);
        this.commentsData.setCommentNum(listVideo.commentNum);
        this.commentsData.setLoading(true);
        this.dataList.add(this.commentsData);
        VideoListView videoListView = getView();
        if (videoListView != null) {
            videoListView.showEmpty();
        }
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // A full data-set change is sent because the list was cleared and rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCommentNum(String topicId, int commentNum) {
        int i2 = 0;
        for (Object next : this.dataList) {
            int i3 = i2 + 1;
            if (i2 >= 0) {
                BaseData trackData = (BaseData) next;
                if (trackData instanceof ListVideo){
                    ListVideo listVideo = (ListVideo) trackData;
                    if (Intrinsics.areEqual(listVideo.topicId, topicId)){
                        listVideo.commentNum = commentNum;
                        RecyclerView.Adapter adapter = this.adapter;
                        if (adapter != null) {
                            // Each match is notified with the payload "comment", the same one the
                            // event variant sends.
                            adapter.notifyItemChanged(i2, "comment");
                        }
                    }
                }
                i2 = i3;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

}

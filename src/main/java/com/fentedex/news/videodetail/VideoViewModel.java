package com.fentedex.news.videodetail;

import app.network.ServiceFactory;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.videodetail.model.DetailItem;
import com.fentedex.news.videodetail.model.OtherModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

/**
 * State of the video detail's requests, shared by the screen: the video and its related videos
 * are handed over together once both answered, then the hot and all comments once both answered
 * (latch counts them).
 */
public class VideoViewModel {
    /** Row type of a related video. */
    public static final int TYPE_RELATED = 2;

    public static VideoViewModel instance;

    public final ApiService api = ServiceFactory.create(ApiService.class);
    public Call<BaseResponse<ListVideo>> videoDetailCall;
    public Call<BaseResponse<List<ListVideo>>> relatedVideosCall;
    public Call<CircleBaseResponse<List<Comment>>> hotCommentsCall;
    public Call<MatchPostInfoResponse> allCommentsCall;

    /** Answers still awaited for the video and its related videos. */
    public int pendingDetail = 2;
    public ListVideo video;
    public final List<DetailItem<?>> relatedItems = new ArrayList<>();
    public final List<Integer> warnTypes = new ArrayList<>();

    public CountDownLatch latch;
    public MatchPostInfoResponse commentResult;
    public final List<Comment> hotCommentList = new ArrayList<>();
    public final List<Comment> commentList = new ArrayList<>();

    /** Called once the video (null when it could not load) and its related rows are known. */
    public void detailAnswered(DataCallback<ListVideo, List<DetailItem<?>>> callback) {
        pendingDetail--;
        if (pendingDetail == 0) {
            pendingDetail = 2;
            ListVideo loaded = video;
            List<DetailItem<?>> related = new ArrayList<>(relatedItems);
            List<Integer> warnings = new ArrayList<>(warnTypes);
            video = null;
            relatedItems.clear();
            warnTypes.clear();
            callback.onDataLoaded(loaded, related, warnings);
        }
    }

    /** Called once per comment request; the second answer hands both lists over. */
    public void commentsAnswered(CommentCallback callback) {
        CountDownLatch current = latch;
        if (current == null) {
            return;
        }
        current.countDown();
        if (current.getCount() == 0) {
            callback.onCommentsLoaded(new ArrayList<>(hotCommentList), new ArrayList<>(commentList), commentResult);
        }
    }

    /** Makes a related-video row. */
    public static DetailItem<Object> relatedItem(ListVideo video) {
        DetailItem<Object> item = new DetailItem<>();
        item.type = TYPE_RELATED;
        item.data = video;
        return item;
    }

    /** A warning instead of related videos. */
    public void warn(boolean offline) {
        warnTypes.add(offline ? OtherModel.WARN_NO_NETWORK : OtherModel.WARN_FAILED);
    }

    public interface DataCallback<V, L> {
        void onDataLoaded(V video, L relatedItems, List<Integer> warnTypes);
    }

    public interface CommentCallback {
        void onCommentsLoaded(List<Comment> hot, List<Comment> all, MatchPostInfoResponse result);
    }
}

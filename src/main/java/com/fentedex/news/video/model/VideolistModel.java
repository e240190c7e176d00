/*
 * Builds the network requests for the video list screens. Each request is composed with
 * RxSchedulers.ioToMainTransformer(), and the list requests map their wrapped responses to plain
 * lists. Two pieces of state persist across calls: lastId, the paging cursor for author videos,
 * and relatedVideos, which collects every related batch received. Both are updated in doOnNext, so
 * they change only when a subscriber actually receives a successful emission.
 */
package com.fentedex.news.video.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.contract.VideolistContract$Model;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public final class VideolistModel implements VideolistContract$Model {

    public List<ListVideo> relatedVideos = new ArrayList();

    /**
     * Paging cursor sent with every author request. It starts as the literal "first" and is
     * replaced by the id of the last item of each non-empty page; nothing in this class resets it.
     */
    public String lastId = "first";

    @Override // com.fentedex.news.video.contract.VideolistContract$Model
    public Observable<List<ListVideo>> authorVideo(String authorId, int count) {
        return ServiceFactory.create(ApiService.class).authorVideos(authorId, this.lastId, count).compose(RxSchedulers.ioToMainTransformer()).map(VideolistModel$authorVideo$1.INSTANCE).doOnNext(new Consumer<List<? extends ListVideo>>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(List<? extends ListVideo> list) {
                // An empty page leaves the cursor unchanged, so the next call sends the same
                // cursor again.
                if (!list.isEmpty()) {
                    VideolistModel.this.lastId = list.get(list.size() - 1).id;
                }
            }
        });
    }

    @Override // com.fentedex.news.video.contract.VideolistContract$Model
    public Observable<MatchPostInfoResponse> getVideoComments(String topicId) {
        // Passes two null arguments and the fixed string "3". The response is not mapped, so its
        // bizCode is not checked here.
        return ServiceFactory.create(ApiService.class).postInfo(topicId, null, null, "3").compose(RxSchedulers.ioToMainTransformer());
    }

    @Override // com.fentedex.news.video.contract.VideolistContract$Model
    public Observable<List<ListVideo>> indexVideo(String channelId) {
        return ServiceFactory.create(ApiService.class).indexVideosChannel(channelId).compose(RxSchedulers.ioToMainTransformer()).map(VideolistModel$indexVideo$1.INSTANCE);
    }

    @Override // com.fentedex.news.video.contract.VideolistContract$Model
    public Observable<List<ListVideo>> relatedVideo(String videoId) {
        return ServiceFactory.create(ApiService.class).relatedVideos(videoId).compose(RxSchedulers.ioToMainTransformer()).map(VideolistModel$relatedVideo$1.INSTANCE).doOnNext(new Consumer<List<? extends ListVideo>>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(List<? extends ListVideo> list) {
                // Batches are appended in arrival order. No method here clears the list, so
                // repeated calls keep adding to it.
                VideolistModel.this.relatedVideos.addAll(list);
            }
        });
    }
}

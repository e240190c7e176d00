/*
 * Declares the data calls behind the video list screens: channel, author and related video lists,
 * each as an Observable list, and comment info for a topic.
 */
package com.fentedex.news.video.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;

import java.util.List;

import io.reactivex.Observable;

public interface VideolistContract$Model extends BaseModel {
    Observable<List<ListVideo>> indexVideo(String channelId);

    Observable<List<ListVideo>> authorVideo(String authorId, int count);

    Observable<List<ListVideo>> relatedVideo(String videoId);

    Observable<MatchPostInfoResponse> getVideoComments(String topicId);

}

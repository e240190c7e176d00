package app.feed;

import androidx.annotation.NonNull;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;

import java.util.List;

import io.reactivex.Observable;

/**
 * The football (or sports) channel's source: its articles like any channel, plus the channel's
 * follow labels and its matches, each a first page and then the pages after the last item loaded.
 */
public class MatchFeedModel extends ArticleListRepository implements FollowLabelListView {

    public String lastLabelId;
    public String lastMatchIndex;

    public MatchFeedModel(String channelId) {
        super(channelId);
    }

    @Override
    public void loadFollowLabels(DataCallback<List<FollowLabelData>> callback) {
        lastLabelId = null;
        loadMoreFollowLabels(callback);
    }

    @Override
    public void loadMoreFollowLabels(DataCallback<List<FollowLabelData>> callback) {
        deliver(ServiceFactory.create(ApiService.class).channelFollows(channelId, "", lastLabelId, 20, false), labels -> {
            if (!labels.isEmpty()) lastLabelId = labels.get(labels.size() - 1).id;
        }, callback);
    }

    @Override
    public void loadMatches(DataCallback<List<Match>> callback) {
        lastMatchIndex = null;
        loadMoreMatches(callback);
    }

    @Override
    public void loadMoreMatches(DataCallback<List<Match>> callback) {
        String action = lastMatchIndex == null ? "first" : "loadMore";
        deliver(ServiceFactory.create(FootballApiService.class).matches(channelId, action, lastMatchIndex, 0, 20), matches -> {
            if (!matches.isEmpty()) lastMatchIndex = matches.get(matches.size() - 1).getMatchIndex();
        }, callback);
    }

    /** Hands a reply's list to the callback on the main thread (an empty list when it has none). */
    private static <T> void deliver(Observable<BaseResponse<List<T>>> request, io.reactivex.functions.Consumer<List<T>> onPage,
                                    @NonNull DataCallback<List<T>> callback) {
        request.compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    List<T> list = response.data == null ? new java.util.ArrayList<>() : response.data;
                    onPage.accept(list);
                    callback.onGetData(list);
                }, callback::onFailure);
    }
}

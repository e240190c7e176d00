package app.main.news.vskit.presenter;

import app.lannetro.detail.contract.DetailsCallback;
import app.lannetro.detail.contract.DetailsView;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.net.ApiService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the Lannetro grid. The list is shared with the grid's adapter; a refresh puts the videos
 * not seen before at the top, a load-more appends them.
 */
public class VskitListPresenter implements DetailsCallback {
    public final DetailsView view;
    public final ArrayList<ListVideo> videoList = new ArrayList<>();

    public VskitListPresenter(DetailsView view) {
        this.view = view;
    }

    /** Loads the next page; the first load shows the loading state. */
    public void loadVideos() {
        if (videoList.isEmpty()) {
            view.showLoading();
        }
        ServiceFactory.create(ApiService.class).lannetroVideos()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new VskitListSubscriber(this, false));
    }

    /**
     * Adds the videos whose id is not in the list yet, at the top or at the end, and returns how
     * many were added.
     */
    public int merge(List<ListVideo> videos, boolean atTop) {
        Set<String> ids = new HashSet<>();
        for (ListVideo video : videoList) {
            ids.add(video.id);
        }
        List<ListVideo> added = new ArrayList<>();
        for (ListVideo video : videos) {
            if (video != null && ids.add(video.id)) {
                added.add(video);
            }
        }
        videoList.addAll(atTop ? 0 : videoList.size(), added);
        return added.size();
    }
}

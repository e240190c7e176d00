/*
 * Full-screen vertical pager over a list of videos passed in the intent. start() packs the list
 * and a position into the intent; onCreate reads them back and wires a vertical
 * LinearLayoutManager with a PagerSnapHelper, so each fling settles on one page. Playback is
 * driven from here through LannetroDetailsAdapter: refresh() when a scroll comes to rest, on
 * resume and once after the first layout; pauseAll() on pause; release() on destroy. videos is the
 * very list the adapter shows, so anything added to it appears once the adapter is notified.
 */
package com.fentedex.news.lannetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.lannetro.details.listener.LannetroMoreObserver;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.adapter.LannetroDetailsAdapter;
import com.fentedex.news.lannetro.net.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

/**
 * Full-screen pager of Lannetro short videos: one video per page, the page in view plays. Near the
 * end of the list the next page of videos is loaded.
 */
public class LannetroDetailsActivity extends AppCompatActivity {
    /**
     * Extra keys shared by start() and onCreate.
     */
    public static final String KEY_VIDEOS = "videos";
    public static final String KEY_POSITION = "position";

    public View rootView;
    public RecyclerView recyclerView;
    public LannetroDetailsAdapter adapter;
    public ArrayList<ListVideo> videos;
    public boolean loading;
    public PopupWindow tipPopup;
    public PopupWindow popupWindow;

    /** Opens the pager on the video at position of the given window of videos. */
    public static void start(Activity activity, ArrayList<ListVideo> videos, int position) {
        // A null activity opens nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LannetroDetailsActivity.class);
        intent.putParcelableArrayListExtra(KEY_VIDEOS, videos);
        intent.putExtra(KEY_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannetro_details);
        rootView = findViewById(R.id.root_view);
        recyclerView = findViewById(R.id.recycler_view);
        ArrayList<ListVideo> list = getIntent().getParcelableArrayListExtra(KEY_VIDEOS);
        // A missing extra gives an empty list, which onCreate answers with a first load instead of
        // a scroll.
        videos = list != null ? list : new ArrayList<>();
        // Absent extra means 0, the first page.
        int position = getIntent().getIntExtra(KEY_POSITION, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper leaves exactly one page completely visible at rest, which is what
        // refresh() looks for to pick the page to play.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new LannetroDetailsAdapter(this, videos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Acting only when idle keeps players from being switched halfway through a swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.refresh();
                    // Two pages before the end, the next page is fetched.
                    if (layoutManager.findLastVisibleItemPosition() >= videos.size() - 2) {
                        // Example: with 10 videos, a last visible index of 8 gives 8 >= 8 and
                        // fetches, index 7 does not; showToast is true here and false for the
                        // first load.
                        loadMore(true);
                    }
                }
            }
        });
        // Empty start fetches the first page quietly; otherwise the requested page is jumped to
        // only when it lies inside the list, so 0 needs no scroll and an out-of-range position
        // stays on the first page.
        if (videos.isEmpty()) {
            loadMore(false);
        } else if (position > 0 && position < videos.size()) {
            recyclerView.scrollToPosition(position);
        }
        // Posted so refresh() runs after the first layout, when the scrolled-to page has a holder
        // to play.
        recyclerView.post(adapter::refresh);
    }

    /** Fetches one more page unless one is being fetched. */
    public void loadMore(boolean showToast) {
        // While loading is true the call returns without a new request.
        if (loading) {
            return;
        }
        ServiceFactory.create(ApiService.class).lannetroVideos()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new LannetroMoreObserver(this, showToast));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; onResume's refresh later resumes just the page in view.
        adapter.pauseAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        // Reports the current page's progress, frees every player and empties the adapter's holder
        // list.
        adapter.release();
    }
}

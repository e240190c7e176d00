/*
 * Feeds a RecyclerView of video items and comment groups from the presenter's data list and drives
 * auto-play from scrolling. Item count and view types come from the presenter, and holders receive
 * their item, the channel id as key, and the list type on every bind. Scroll events and view
 * attachment call handleVisibleItems, which starts the first video that is more than half visible
 * or stops one that has scrolled under half. Binding the second-to-last item asks the hosting
 * fragment to load more.
 */
package com.fentedex.news.video.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.player.core.manager.VideoPlayerManager;
import app.player.PlayerSession;
import app.rx.SharedPrefsHelper;
import app.rx.NetworkUtil;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.contract.VideolistContract$Presenter;
import com.fentedex.news.video.ui.BaseVideoListFragment;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.gh.R;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Video holders need the RecyclerView, so the adapter must be attached before any non-comment
 * holder is created.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final Fragment fragment;
    public final FragmentActivity activity;
    public final VideolistContract$Presenter presenter;
    public RecyclerView recyclerView;

    /**
     * Child count cached from the last LinearLayoutManager seen; with another layout manager the
     * old value is reused.
     */
    public int visibleChildCount;

    /**
     * Starts true and is set false the first time a video is auto-started, after which attaching
     * views no longer triggers auto-play and only scroll-idle does.
     */
    public Boolean autoPlayEnabled;
    /**
     * Passed to each new holder as its type; video holders use it to pick the analytics source
     * label.
     */
    public int listType;

    public VideoListAdapter(Fragment mFragment, FragmentActivity mActivity, VideolistContract$Presenter presenter) {
        fragment = mFragment;
        activity = mActivity;
        this.presenter = presenter;
        // Registers this adapter with the presenter, so the presenter holds a reference to it from
        // construction on.
        presenter.bindAdapter(this);
        this.autoPlayEnabled = true;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type -21 builds a comments group holder; every other type builds a video holder.
        if (viewType == -21) {
            int it = this.listType;
            FragmentActivity activity = this.activity;
            Fragment fragment = this.fragment;
            return new CommentsGroupViewHolder(it, activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_group, parent, false));
        } else {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView == null) {
                // Reached when a video holder is requested before onAttachedToRecyclerView has
                // stored the RecyclerView.
                throw new NullPointerException();
            }
            Integer type = this.listType;
            FragmentActivity activity = this.activity;
            Fragment fragment = this.fragment;
            return new NewVideoHolder(recyclerView, type, activity, fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_feed_playview, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the base class forwards to the two-argument bind below, which also runs
        // the load-more check; partial rebinds skip that check.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            VideolistContract$Presenter presenter = this.presenter;
            holder.binding = holder.getItem(position, presenter);
            holder.key = presenter.getChannelId();
            holder.bind(position, presenter, payloads);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Fires when the second-to-last item binds, e.g. position 18 of 20 items, and again each
        // time that position is rebound.
        if (position == getItemCount() - 2) {

            Fragment fragment = this.fragment;
            if (fragment instanceof BaseVideoListFragment) {
                ((BaseVideoListFragment) fragment).loadMore();
            }

        }
        VideolistContract$Presenter presenter = this.presenter;
        holder.binding = holder.getItem(position, presenter);
        holder.key = presenter.getChannelId();
        holder.bind(position, presenter, EmptyList.INSTANCE);
    }

    @Override
    public int getItemCount() {
        // The presenter's list is the single source of truth for count and per-position view type.
        return this.presenter.getDatalist().size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.presenter.getDatalist().get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so holder creation and attach-time auto-play can reach the list.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, mode 1 may start a video; every scroll step runs mode 0,
                // which may stop one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoListAdapter.this.handleVisibleItems(recyclerView, 1);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so stopping a video reacts continuously while
                // starting one waits for idle.
                VideoListAdapter.this.handleVisibleItems(recyclerView, 0);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Boolean autoPlayEnabled = this.autoPlayEnabled;
        // Auto-play runs on attach only until the first video has been started.
        if (autoPlayEnabled) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                this.handleVisibleItems(recyclerView, 1);
            }
        }

    }

    // mode 1: start the first video that is more than half visible;
    // mode 0: stop the current video once it is less than half visible
    public final void handleVisibleItems(RecyclerView recyclerView, int mode) {
        RecyclerView.LayoutManager layoutManager = null;
        if (recyclerView != null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (layoutManager instanceof LinearLayoutManager) {
            this.visibleChildCount = ((LinearLayoutManager) layoutManager).getChildCount();
        }

        int childCount = this.visibleChildCount;
        // Children are scanned in layout order and the method returns after the first video it
        // starts or checks for stopping, so one pass acts on at most one video.
        for (int index = 0; index < childCount; index++) {
            Rect bounds = new Rect();
            if (recyclerView != null) {
                View view = recyclerView.getChildAt(index);
                if (view != null) {
                    BaseVideoView videoView = (BaseVideoView) view.findViewById(R.id.playView);
                    if (videoView != null) {
                        int videoHeight = videoView.getHeight();
                        // The rect is in the view's own coordinates, so its height is the visible
                        // part; e.g. a 400px video with 250px showing passes 250 > 200 and can
                        // start, with 150px showing fails 150 < 200 and can stop, and exactly
                        // 200px does neither.
                        videoView.getLocalVisibleRect(bounds);
                        int visibleHeight = bounds.height();
                        if (mode != 0) {
                            if (mode == 1 && visibleHeight > videoHeight / 2 && bounds.bottom > 0) {
                                // Auto-play proceeds when the "autoplay_non_wifi" preference is
                                // true (its default) or the network type is "WIFI"; otherwise the
                                // loop moves on to the next child.
                                boolean wifiConnected = "WIFI".equals(NetworkUtil.getNetworkType());
                                if (SharedPrefsHelper.getNewsPrefs().getBoolean("autoplay_non_wifi", true) || wifiConnected) {
                                    this.autoPlayEnabled = false;

                                    // If this view is already the player's current view, the
                                    // auto-play event is not reported again, but startPlay is
                                    // still called below.
                                    boolean playing = false;
                                    Activity videoActivity = videoView.activity;
                                    if (videoActivity != null) {
                                        PlayerSession player = VideoPlayerManager.getInstance(videoActivity.getApplication()).player;
                                        if (player != null && videoView == player.videoView) {
                                            playing = true;
                                        }
                                    }

                                    if (!playing) {
                                        View childAt = recyclerView.getChildAt(index);
                                        if (childAt != null) {
                                            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);

                                            if (childViewHolder instanceof NewVideoHolder) {
                                                NewVideoHolder newVideoHolder = (NewVideoHolder) childViewHolder;
                                                // The holder's position field acts as the list type
                                                // here: 1, 2 and 3 map to the recommend, author and
                                                // tab labels, and any other value or null reports
                                                // nothing.
                                                Integer type = newVideoHolder.position;

                                                if (type != null) {

                                                    if (type == 1) {
                                                        String key = newVideoHolder.key;
                                                        ListVideo binding = newVideoHolder.binding;
                                                        String videoId = binding != null ? binding.id : null;
                                                        Analytics.reportNewsAction(key, videoId, "1", "auto_play",
                                                                "video_recommend_list");
                                                    } else if (type == 2) {
                                                        String key = newVideoHolder.key;
                                                        ListVideo binding = newVideoHolder.binding;

                                                        String videoId = binding != null ? binding.id : null;
                                                        Analytics.reportNewsAction(key, videoId, "1", "auto_play",
                                                                "video_author_list");
                                                    } else if (type == 3) {
                                                        String key = newVideoHolder.key;
                                                        ListVideo binding = newVideoHolder.binding;

                                                        String videoId = binding != null ? binding.id : null;
                                                        Analytics.reportNewsAction(key, videoId, "1", "auto_play",
                                                                "video_tab_list");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    videoView.startPlay();
                                    // Stops scanning so only one video is started per pass.
                                    return;
                                }
                            }
                        } else if (visibleHeight < videoHeight / 2) {
                            // Views flagged keepPlaying are never stopped by scrolling.
                            if (!videoView.keepPlaying) {
                                Activity videoActivity = videoView.activity;
                                if (videoActivity != null) {
                                    VideoPlayerManager playerManager = VideoPlayerManager.getInstance(videoActivity.getApplication());
                                    String sourceType = videoView.sourceType;
                                    String videoId = videoView.videoId;
                                    PlayerSession player = playerManager.player;
                                    if (player != null) {
                                        // For source type "202" the view's id is matched against
                                        // the player's postId, otherwise against its videoId; the
                                        // player stops only on a match.
                                        if (TextUtils.equals("202", sourceType) && TextUtils.equals(videoId, player.postId)) {
                                            player.stop();
                                        } else if (TextUtils.equals(videoId, player.videoId)) {
                                            player.stop();
                                        }
                                    }
                                }
                            }

                            // Returns even when nothing was stopped, so only the first under-half
                            // video is checked.
                            return;
                        }
                    }
                }
            }
        }
    }
}

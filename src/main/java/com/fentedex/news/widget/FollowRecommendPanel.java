/*
 * A titled panel listing recommended follow labels, hidden until setData receives a non-empty
 * list. loadRecommendations fetches a page of six through the API service and passes the result to
 * setData. setData builds a fresh adapter on each call and forwards the adapter's empty and
 * removed events to clearListener. While attached, the panel listens for FeedState events on the
 * RxBus and copies follow changes made elsewhere into the matching row. Detaching drops that
 * subscription and causes later successful fetch results to be ignored.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.event.FeedState;
import app.feed.DataCallback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.gh.R;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FollowRecommendPanel extends ConstraintLayout {

    /**
     * Outer listener for an emptied list or a removed label; it is read when the event fires, so
     * it may be set before or after setData.
     */
    public FollowRecommendListAdapter.FollowChangeListener clearListener;
    public ApiService apiService;

    public TextView titleView;

    public TextView moreView;

    public RecyclerView recyclerView;
    public FollowRecommendListAdapter adapter;

    /**
     * Source tag used in the more-button report and passed to each adapter built in setData, so it
     * reaches the adapter only if set before setData.
     */
    public String refer;

    public FollowRecommendListData data;

    /**
     * True from detach until the next attach; successful fetch results arriving in that window are
     * dropped.
     */
    public boolean detached = false;

    public ViewGroup rootView;

    public CompositeDisposable disposables;

    public FollowRecommendPanel(Context context) {
        this(context, null);
    }

    public FollowRecommendPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowRecommendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        apiService = ServiceFactory.create(ApiService.class);

        LayoutInflater.from(getContext()).inflate(R.layout.list_follow_recommend, this);
        rootView = (ViewGroup) this.findViewById(R.id.view_root);
        titleView = (TextView) this.findViewById(R.id.textView);
        moreView = (TextView) this.findViewById(R.id.tv_recommend_more);
        recyclerView = (RecyclerView) this.findViewById(R.id.ry_recommend);

        // Taps before any data is set do nothing; otherwise this opens the full recommend list for
        // the same followId and reports more_btn_click with the current refer.
        moreView.setOnClickListener(view -> {
            if (data != null) {
                FollowRecommendListActivity.start(getContext(), data.getFollowId());
                Report.Builder builder = new Report.Builder();
                builder.eventName = "more_btn_click";
                builder.refer = refer;
                Analytics.reportOrQueue(builder.build());
            }
        });

        setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // A fresh CompositeDisposable is needed because detach disposes the previous one and nulls
        // it, and a disposed composite disposes anything added to it at once.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(feedState -> {
                    if (feedState != null && feedState.followLabelData != null) {
                        if (data != null && data.getFollowLabelData() != null) {
                            if (adapter != null) {
                                //刷新当前的状态
                                for (int i = 0; i < data.getFollowLabelData().size(); i++) {
                                    FollowLabelData currentFollow = data.getFollowLabelData().get(i);
                                    // Rows are matched by label id, and only the first match is
                                    // updated; the label goes to notifyItemChanged as the payload
                                    // for that row.
                                    if (TextUtils.equals(currentFollow.id, feedState.followLabelData.id)) {
                                        currentFollow.setFollowed(feedState.followLabelData.isFollowed());
                                        adapter.notifyItemChanged(i, currentFollow);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        RxBus.disposeCompositeIfActive(disposables);
        disposables = null;
    }

    public void setBackGroundColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);
    }

    public void setClearListener(FollowRecommendListAdapter.FollowChangeListener followListener){
        this.clearListener = followListener;
    }

    public void setData(FollowRecommendListData data) {
        // A null argument clears the current adapter's list but keeps the old data field and the
        // panel's visibility, so getData and getItemCount still report the earlier list.
        if (data == null) {
            if (adapter != null) {
                adapter.setFollowList(null);
            }
        }
        // Data whose label list is null is ignored entirely.
        if (data != null && data.getFollowLabelData() != null) {
            this.data = data;
            if (data.getFollowLabelData().size() > 0) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
            // A new adapter replaces the old one on every call and takes refer as it stands now.
            adapter = new FollowRecommendListAdapter(true, refer);
            recyclerView.setAdapter(adapter);
            this.adapter.setFollowList(data.getFollowLabelData());
            // onEmpty hides the panel and then forwards to clearListener; onRemoved only forwards.
            this.adapter.listener = new FollowRecommendListAdapter.FollowChangeListener() {
                @Override
                public void onEmpty() {
                    setVisibility(GONE);
                    if (clearListener != null) {
                        clearListener.onEmpty();
                    }
                }

                @Override
                public void onRemoved(FollowLabelData data) {
                    if (clearListener != null){
                        clearListener.onRemoved(data);
                    }
                }
            };
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public FollowRecommendListData getData() {
        return data;
    }

    public int getItemCount() {
        if (data != null && data.getFollowLabelData() != null) {
            return data.getFollowLabelData().size();
        }
        return 0;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Fetch failures are ignored, leaving the panel as it was.
     */
    public void loadRecommendations(int page, final String followId){
        fetchRecommendations(page, followId, new DataCallback() {
            @Override
            public void onGetData(Object object) {
                FollowRecommendListData data = (FollowRecommendListData) object;
                setData(data);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });

    }

    public void fetchRecommendations(int page, final String followId, final DataCallback<FollowRecommendListData> callback) {
        // Asks for six recommendations for the given page and followId.
        apiService.recommendFollows(page, 6, followId).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                // Only a bizCode of 10000 produces data; any other code, or a response arriving
                // while detached, reaches neither callback method.
                if (!detached) {
                    if (response.bizCode == 10000) {
                        FollowRecommendListData recommendData = new FollowRecommendListData(followId);
                        recommendData.setFollowLabelData((List<FollowLabelData>) response.data);
                        if (callback != null) {
                            callback.onGetData(recommendData);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are forwarded even after detach, unlike successful results.
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

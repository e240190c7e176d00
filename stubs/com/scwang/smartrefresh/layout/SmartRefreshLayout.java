// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.1.x, modified fork; not served):
// a container around one content view that keeps the refresh/load-more state and calls the app's
// listeners. It draws no header or footer and reacts to no drag; autoRefresh/autoLoadMore start them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean footerFollowWhenNoMoreData;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshState getState() {
        return state;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                header.onFinish(this, success);
            }
            state = RefreshState.None;
        }
        return this;
    }

    /**
     * Fork-only (name not known): ends the refresh and shows a tip made of an icon, a text and a
     * background; this stand-in shows no tip.
     */
    public RefreshLayout a(boolean success, Drawable icon, String tip, Drawable background) {
        return finishRefresh(success);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            if (footer != null) {
                footer.onFinish(this, success);
            }
            state = RefreshState.None;
        }
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Whether load-more may start while the content does not fill the view (kept, no drag here). */
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Whether the footer stays under the content once no more data is shown (kept, no drag here). */
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
        footer.setNoMoreData(noMoreData);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}

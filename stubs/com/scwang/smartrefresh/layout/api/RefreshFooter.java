// Stand-in for SmartRefreshLayout's api.RefreshFooter (1.1.x, not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /**
     * Shows or clears the "no more data" state; returns whether the footer supports it.
     */
    boolean setNoMoreData(boolean noMoreData);
}

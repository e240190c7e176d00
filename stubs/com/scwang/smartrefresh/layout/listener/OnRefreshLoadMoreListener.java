// Stand-in for SmartRefreshLayout's listener.OnRefreshLoadMoreListener (com.scwang.smartrefresh 1.1.x
// fork; not served): one listener for both pull-down refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

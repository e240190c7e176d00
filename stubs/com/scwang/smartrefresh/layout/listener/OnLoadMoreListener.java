// Stand-in for SmartRefreshLayout's listener.OnLoadMoreListener (com.scwang.smartrefresh 1.1.x fork;
// not served): called when the user pulls past the end of the list.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout's listener.OnRefreshListener (com.scwang.smartrefresh 1.1.x fork;
// not served): called when the user pulls the list down.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}

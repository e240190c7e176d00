// Stand-in for SmartRefreshLayout's api.RefreshLayout (com.scwang.smartrefresh, fork of 1.1.x; not
// served): the pull-to-refresh container as its headers and footers see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}

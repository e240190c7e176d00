// Stand-in for SmartRefreshLayout's api.RefreshHeader (com.scwang.smartrefresh, fork of 1.1.x; not
// served): the view shown above the list while it is pulled down and refreshed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}

// Stand-in for SmartRefreshLayout's api.RefreshKernel (not served): the container's side handed
// to a header or footer when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}

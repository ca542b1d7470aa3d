/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The handle that the layout gives its header and footer.
 */
public interface RefreshKernel {
    /**
     * Fills the area the header uncovers with the given color.
     */
    RefreshKernel requestDrawBackgoundForHeader(int backgroundColor);

    /**
     * Sets how long, in milliseconds, the layout takes to settle back to rest.
     */
    RefreshKernel requestFloorDuration(int duration);
}

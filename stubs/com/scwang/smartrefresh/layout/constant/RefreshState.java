/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: written from the app's calls.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The states a refresh layout passes through while the user drags and while it refreshes or loads.
 * draging marks the states that only exist while a finger pulls.
 */
public enum RefreshState {
    None(false),
    PullDownToRefresh(true),
    PullToUpLoad(true),
    ReleaseToRefresh(true),
    ReleaseToLoad(true),
    ReleaseToTwoLevel(true),
    Refreshing(false),
    Loading(false),
    RefreshFinish(false),
    LoadFinish(false);

    public final boolean draging;

    RefreshState(boolean draging) {
        this.draging = draging;
    }
}

/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The content of a refresh layout, moved by the layout as the header or footer opens.
 */
public interface RefreshContent {
    View getView();

    void moveSpinner(int spinner);
}

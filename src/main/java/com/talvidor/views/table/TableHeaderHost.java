/*
 * Declares header attach and detach callbacks and a yes-or-no check on intercepting a horizontal
 * scroll offset.
 */
package com.talvidor.views.table;

import android.view.View;

public interface TableHeaderHost {

    interface HeaderViewListener {
        void onHeaderAttached(View headerView);

        void onHeaderDetached(View headerView);
    }

    boolean shouldInterceptScroll(int scrollX);
}

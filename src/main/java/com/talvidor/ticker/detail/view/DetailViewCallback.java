/*
 * Callbacks for a detail view's visibility, refreshing, loading and finish events.
 */
package com.talvidor.ticker.detail.view;

public interface DetailViewCallback {
    void onShow();
    void setRefreshing(boolean isRefreshing);
    void onHide();
    void onLoadStart();
    void onLoadEnd();
    void onFinish();
}

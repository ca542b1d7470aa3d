/*
 * Listener for resume, pause, detach, delete-success events and scroll toggling.
 */
package com.talvidor.ticker.detail.view;

public interface ScrollStateListener {
    void onResume5();
    void onPause5();
    void onDetach();
    void onDeleteSuccess();
    void setScrollEnabled(boolean scroll);
}

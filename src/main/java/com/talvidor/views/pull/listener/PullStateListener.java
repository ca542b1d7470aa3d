package com.talvidor.views.pull.listener;

/**
 * Told how far a pull-to-refresh header is being dragged.
 */
public interface PullStateListener {

    /**
     * The header has been pulled down by moveHeight pixels.
     */
    void onPullDown(float moveHeight);

    /**
     * The pull moved: dragHeight pixels of at most maxHeight.
     */
    void onPullMove(float maxHeight, float dragHeight);
}

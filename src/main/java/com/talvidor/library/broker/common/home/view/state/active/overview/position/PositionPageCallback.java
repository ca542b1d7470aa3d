package com.talvidor.library.broker.common.home.view.state.active.overview.position;

/**
 * The page that shows positions: the live P/L is worked out only while it is visible, and it is
 * told to draw again when the values have changed.
 */
public interface PositionPageCallback {

    boolean isPageVisible();

    void onRefreshUI();
}

package com.talvidor.commonmodule.datepick.view;

/**
 * Told when a WheelView starts to move under the finger and when it has settled on a row again.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

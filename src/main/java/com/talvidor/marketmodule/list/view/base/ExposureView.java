package com.talvidor.marketmodule.list.view.base;

/**
 * A market card that reports when it comes on screen and when it leaves it.
 */
public interface ExposureView {
    void onExposureStart();

    void onExposureEnd();
}

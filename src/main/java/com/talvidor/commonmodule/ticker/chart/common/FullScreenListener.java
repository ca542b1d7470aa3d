/*
 * Callback asking the chart to switch to full-screen mode, given the view to start on.
 */
package com.talvidor.commonmodule.ticker.chart.common;

public interface FullScreenListener {
    void onJumpFullScreenMode(int startView);
}

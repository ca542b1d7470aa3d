package com.talvidor.financechats.v3.listener;

/**
 * The chart asks its host to open the full-screen chart.
 */
public interface FullScreenJumpListener {
    void onJumpFullScreen();
}

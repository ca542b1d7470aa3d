package com.talvidor.core.utils.fragment;

/**
 * The app's home screen as its pages see it: how it draws the status bar, and the notice that
 * the connection is back.
 */
public interface HomeView {
    /**
     * True when the screen draws the status bar area itself.
     */
    boolean isCustomStatusBar();

    /**
     * Tells the screen that the connection is online again.
     */
    void onOnlineStatus();
}

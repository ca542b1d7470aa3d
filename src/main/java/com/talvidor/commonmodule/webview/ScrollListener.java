/*
 * Listener taking current and previous x and y values of a scroll change.
 */
package com.talvidor.commonmodule.webview;

public interface ScrollListener {
    void onScroll(int x, int y, int oldx, int oldy);
}

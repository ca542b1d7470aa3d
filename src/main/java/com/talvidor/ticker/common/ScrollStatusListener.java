package com.talvidor.ticker.common;

/**
 * Hears a chart's touch gesture: false when it starts, so the views around it stop taking
 * touches, and true when it ends, so they take them again.
 */
public interface ScrollStatusListener {
    void scrollStatusChanged(boolean enabled);
}

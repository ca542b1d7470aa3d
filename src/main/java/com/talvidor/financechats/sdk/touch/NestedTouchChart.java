package com.talvidor.financechats.sdk.touch;

/**
 * A chart nested in a scrolling page that can be told to ignore touches while the user drags a
 * view nested with it.
 */
public interface NestedTouchChart {
    void setIgnoreTouchWhenUserTouchNestedView(boolean ignore);
}

package com.talvidor.ticker.common;

/**
 * What the ticker screens' UI handlers are asked to do: refresh the views after a short delay (so a
 * burst of pushes gives one refresh) or at once, re-poll the real-time quote, and, on the TotalView
 * detail screen, redraw after a push and re-sort the compared orders.
 */
public class TickerMessages {
    public static final int MSG_DELAYED_UPDATE = 1;
    public static final int MSG_IMMEDIATE_UPDATE = 2;
    public static final int MSG_LOOP_REFRESH = 3;
    public static final int REFRESH_PUSH_DELAYED = 4;
    public static final int REFRESH_PUSH = 5;
    public static final int COMPARE_PUSH_MESSAGE_SORT = 6;
}

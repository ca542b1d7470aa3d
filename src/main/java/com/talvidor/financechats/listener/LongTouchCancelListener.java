package com.talvidor.financechats.listener;

/**
 * Told when a long press on a chart is cancelled.
 */
public interface LongTouchCancelListener {
    void onLongTouchCancel();
}

package com.talvidor.financechats.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.utils.MPPointD;

/**
 * Follows a long press on a chart: where it starts, each move and its end. Start and move return
 * the chart point the cross shows (null for none).
 */
public interface LongPressListener {
    MPPointD onLongPressStart(MotionEvent event);

    MPPointD onLongPressMove(MotionEvent event);

    void onLongPressEnd(MotionEvent event);
}

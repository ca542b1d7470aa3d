package com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointD;

/**
 * Told by ProfitCrossView about the gestures on the cross overlay: the long press that brings the
 * cross up, each move, the release and a single tap. Long press and move return the chart point
 * the cross shows (null for none).
 */
public interface CrossTouchListener {
    MPPointD onLongPress(MotionEvent event);

    MPPointD onMove(MotionEvent event);

    void onRelease(MotionEvent event);

    void onSingleTap(View view);
}

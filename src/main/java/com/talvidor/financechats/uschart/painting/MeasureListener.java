package com.talvidor.financechats.uschart.painting;

import android.view.MotionEvent;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * Follows a measure selection on a chart: the event that moved it, its two ends on screen (both
 * null when it is cleared) and whether the line between them is shown.
 */
public interface MeasureListener {
    void onMeasureChanged(MotionEvent event, MPPointF first, MPPointF last, boolean showLine);
}

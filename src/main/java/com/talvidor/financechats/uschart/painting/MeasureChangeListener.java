package com.talvidor.financechats.uschart.painting;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * Told the screen positions of the measure tool's two ends whenever they move.
 */
public interface MeasureChangeListener {
    void onMeasureChanged(MPPointF start, MPPointF end);
}

package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.export.ChartExport;

/**
 * A tap or a long press on a chart, with the point that was hit and the touch position in the
 * chart's coordinates. A host overrides only the gestures it handles.
 */
public interface ChartGestureListener {
    default void onChartClick(ChartExport export, float x, float y) {
    }

    default void onLongPress(ChartExport export, float x, float y) {
    }
}

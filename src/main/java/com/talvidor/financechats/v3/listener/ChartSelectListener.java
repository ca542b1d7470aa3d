package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.views.cross_view.TouchTrackingData;

import java.util.Map;

/**
 * What a chart tells its screen while the user touches it: whether the page may scroll, whether
 * the chart is being dragged or touched, and which bar the cross selects (Integer.MIN_VALUE for
 * none) with the values shown there.
 */
public interface ChartSelectListener {
    void onScrollStateChanged(boolean enable);

    void onDragStateChanged(boolean enable);

    void onTouchStateChanged(boolean enable);

    void onSelect(int chartType, int index, TouchTrackingData data, Map<String, Float> values);
}

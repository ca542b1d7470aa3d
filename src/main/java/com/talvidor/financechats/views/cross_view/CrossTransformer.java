package com.talvidor.financechats.views.cross_view;

import com.github.mikephil.charting.utils.MPPointD;

/**
 * Maps a chart value point that the cross found to the value it shows (for example through the
 * layout that holds the chart).
 */
public interface CrossTransformer {
    MPPointD transform(MPPointD point);
}

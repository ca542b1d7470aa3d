package com.talvidor.financechats.util;

import com.github.mikephil.charting.data.LineDataSet;

/**
 * The look of a plain trend line: one colour, the given width, no circles, values or highlight.
 */
public final class LineDataSetUtils {

    private LineDataSetUtils() {
    }

    /**
     * @param lineWidth the line's width in dp
     */
    public static void applyStyle(LineDataSet dataSet, int color, float lineWidth) {
        dataSet.setColor(color);
        dataSet.setLineWidth(lineWidth);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawFilled(false);
    }
}

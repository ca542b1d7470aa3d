package com.talvidor.financechats.chart.event;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * Rings inside one another, one ratio each: ring 0 is the outer one, each next index one ring
 * further in.
 */
public class CircularRingStyle2Chart extends CircularRingChart {

    private final SparseArray<RingData> rings = new SparseArray<>();

    public CircularRingStyle2Chart(Context context) {
        super(context);
    }

    public CircularRingStyle2Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularRingStyle2Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The ratio of ring index (0 the outer ring); null empties that ring. */
    public void setRingData(int index, RingData data) {
        if (data == null) {
            rings.remove(index);
        } else {
            rings.put(index, data);
        }
        invalidate();
    }

    /** Null or none empties every ring; otherwise the data fill the rings from the outer one. */
    @Override
    public void setPercentDataList(RingData... data) {
        rings.clear();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] != null) {
                    rings.put(i, data[i]);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = rings.size() == 0 ? 0 : rings.keyAt(rings.size() - 1) + 1;
        for (int i = 0; i < Math.max(count, 1); i++) {
            drawRing(canvas, i, listOf(rings.get(i)));
        }
    }
}

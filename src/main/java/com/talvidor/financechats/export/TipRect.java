package com.talvidor.financechats.export;

import android.graphics.RectF;

/**
 * The tap area of a tip drawn on a chart, with the x value (entry position) of the tip, so that a
 * tap inside the area maps back to its entry.
 */
public class TipRect extends RectF {
    private float position;

    public TipRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}

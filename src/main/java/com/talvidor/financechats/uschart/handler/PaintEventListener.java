package com.talvidor.financechats.uschart.handler;

import com.talvidor.financechats.uschart.painting.data.PaintStyle;

/**
 * Hears the drawing tools' requests that the chart's drawing controller carries out: reset the
 * drawing being made, ask for the drawing size, show or hide the drawings, close the panel, and a
 * style picked for a drawing type.
 */
public interface PaintEventListener {
    void onPaintReset();

    void onDrawSizeRequested();

    void onEyeToggled();

    void dismissPanel();

    void onPaintStyleSelected(PaintStyle paintStyle, int paintType);
}

package com.talvidor.financechats.uschart.listener;

import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

/**
 * A chart layout that can highlight a drawing and be drawn on: the highlight (its handler, colour
 * and line style), the paint style, and starting, stopping, clearing and finishing a painting.
 */
public interface HighLightable {
    IPaintingHandler getHighLightHandler();

    void clearHighLight();

    void setHighLight(int color, StyledDrawing.LineStyle lineStyle);

    void setPaintStyle(PaintStyle paintStyle);

    void startPainting();

    void stopPainting();

    void clearPainting();

    boolean isPainting();

    void setPaintingEnabled(boolean enabled);

    void finishPainting();
}

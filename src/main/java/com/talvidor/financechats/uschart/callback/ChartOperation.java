package com.talvidor.financechats.uschart.callback;

import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;

/**
 * What a chart layout offers the drawing tools: the selected drawing, starting a drawing of a type
 * with its line style, styling, resetting and clearing the drawings, the magnet and the end of a
 * drawing, and whether there are drawings at all. FullScreenChartLayout does the work (on its drawing layer); the layouts holding it pass
 * the calls on.
 */
public interface ChartOperation {
    IPaintingHandler getHighLightHandler();

    void setMainGroupSelected();

    void refreshPainting();

    void startPainting(int paintFlag, StyledDrawing.LineStyle lineStyle);

    void applyPaintStyle(PaintStyle paintStyle);

    void onStyleBeforeChanged();

    void resetPainting();

    void clearPainting();

    boolean isFreeDrawHandler();

    void setMagneticEnabled(boolean enable);

    void onPaintingEnd();

    boolean hasPaintings();
}

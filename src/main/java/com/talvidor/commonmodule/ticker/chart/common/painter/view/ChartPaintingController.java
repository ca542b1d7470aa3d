/*
 * Declares the calls a host makes on a chart painting panel: paint color, fill, ring width, which
 * parts show, delete success and clearing.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

public interface ChartPaintingController {

    void setPaintColor(int color);

    void setFillEnabled(boolean enabled);


    void setVisibleFlags(boolean isRingVisible, boolean isCenterVisible, boolean isDeleteVisible, boolean isLabelVisible);

    void setRingWidth(int ringWidth);

    void setRingVisible(boolean visible);

    void setCenterVisible(boolean visible);

    void onDeleteSuccess();

    void clearPainting();
}

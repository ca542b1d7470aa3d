/*
 * Common contract for globe map points: geographic coordinates, a screen draw position, and flags
 * telling the renderer how each point may behave.
 */
package com.talvidor.marketmodule.list.view.globalindex.map.point;

public interface MapItem {

    float getLongitude();

    float getLatitude();

    boolean isPositive();

    void setPositive(boolean positive);

    void setDrawPoint(int drawPointX, int drawPointY);

    int getDrawX();

    int getDrawY();

    int changeType();

    boolean clickAble();

    boolean scaleAble();

    boolean withOpeningQuotationAnimator();
}

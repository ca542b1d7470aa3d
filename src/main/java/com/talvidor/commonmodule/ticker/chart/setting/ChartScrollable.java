/*
 * Lets a caller turn scrolling on or off for an implementing view.
 */
package com.talvidor.commonmodule.ticker.chart.setting;

public interface ChartScrollable {
    void setScrollable(boolean scrollable);
}

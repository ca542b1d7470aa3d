/*
 * Callbacks from a chart settings panel: read the chart type, approve a type change, and hear
 * toggles, index or type changes, scrolling and picked dates.
 */
package com.talvidor.commonmodule.ticker.chart.setting;

import java.util.Date;

public interface ChartEventListener {
    int getChartType();

    void onScrollChanged(boolean tradeDetail);

    void onChartTypeToggled(int type, boolean toggled);

    boolean canChangeChartType(int currType, boolean newType, boolean fromMain);

    void onChartTypeChanged(int type);

    void onIndexToggled(int type, boolean toggled);

    void onIndexChanged(int type);

    void onDateSelected(Date date);
}

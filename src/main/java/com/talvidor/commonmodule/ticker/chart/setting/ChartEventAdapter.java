/*
 * Implements ChartEventListener with empty callbacks and fixed answers, so a subclass overrides
 * only the callbacks it needs.
 */
package com.talvidor.commonmodule.ticker.chart.setting;

import java.util.Date;

public class ChartEventAdapter implements ChartEventListener {
    @Override
    public int getChartType() {
        return 0;
    }

    @Override
    public void onScrollChanged(boolean tradeDetail) {

    }

    @Override
    public void onChartTypeToggled(int type, boolean newType) {

    }

    /**
     * By default every chart type change is refused.
     */
    @Override
    public boolean canChangeChartType(int type, boolean newType, boolean fromMain) {
        return false;
    }

    @Override
    public void onChartTypeChanged(int type) {

    }

    @Override
    public void onIndexToggled(int field, boolean toggled) {

    }

    @Override
    public void onIndexChanged(int field) {

    }

    @Override
    public void onDateSelected(Date date) {

    }
}

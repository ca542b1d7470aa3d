package com.talvidor.financechats.indicator;

import com.talvidor.financechats.config.ChartSettings;

/**
 * Configuration of an indicator drawn ahead of the last bar (the Ichimoku cloud is shifted forward
 * by its base period), so the chart adds that many empty slots after the data.
 */
public class CountIndicatorConfig extends IndicatorDataSet {
    private int addNumber = 26;

    public CountIndicatorConfig(int dataSetId) {
        super(dataSetId, 1, ChartSettings.getInstance().getColorPalette().indicatorColor);
    }

    public int getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }
}

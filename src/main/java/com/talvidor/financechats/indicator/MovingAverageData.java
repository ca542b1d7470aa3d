package com.talvidor.financechats.indicator;

import com.talvidor.financechats.config.ChartSettings;

/**
 * Moving-average configuration: one line per period, coloured from the main-chart palette.
 */
public class MovingAverageData extends IndicatorDataSet {
    public MovingAverageData(int dataSetId) {
        super(dataSetId, 1, ChartSettings.getInstance().getColorPalette().paramArrays);
    }
}

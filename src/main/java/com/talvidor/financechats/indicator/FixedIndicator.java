package com.talvidor.financechats.indicator;

import com.talvidor.financechats.config.ChartSettings;

/**
 * Indicator configuration with a fixed set of lines coloured from the palette's indicator
 * colours.
 */
public class FixedIndicator extends IndicatorDataSet {
    public FixedIndicator(int dataSetId) {
        super(dataSetId, 1, ChartSettings.getInstance().getColorPalette().indicatorColor);
    }
}

// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3.viewmodel;

import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

/**
 * A v3 chart view model that brings its own colours for the touch label's rows
 * (FMStockInfoLabelView.setCustomColorInfo); null keeps the label's colours.
 */
public class ChartViewModelWithColors extends ChartViewModelV3 {
    private int[][] customColors;

    public ChartViewModelWithColors(int chartType) {
        super(chartType);
    }

    public int[][] getCustomColors() {
        return customColors;
    }

    public void setCustomColors(int[][] customColors) {
        this.customColors = customColors;
    }
}

package com.talvidor.financechats.v3.viewmodel;

import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

/**
 * A v3 chart view model drawn in the user's rise/fall colour scheme, which the presenter sets
 * before it binds the model (EodChartPresenter.bindChartModel).
 */
public class ChartViewModelV2 extends ChartViewModelV3 {
    private int colorSetting;

    public ChartViewModelV2(int chartType) {
        super(chartType);
    }

    public int getColorSetting() {
        return colorSetting;
    }

    public void setColorSetting(int colorSetting) {
        this.colorSetting = colorSetting;
    }
}

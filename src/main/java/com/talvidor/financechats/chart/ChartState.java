/*
 * Plain holder that pairs a chart view model with its touch config, handed to a layout's bindData
 * or setChartData. Either field is null until set.
 */
package com.talvidor.financechats.chart;

import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;

public class ChartState<T extends BaseChartViewModel> {
    private T model;
    private ChartConfig touchIndex;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public ChartConfig getTouchIndex() {
        return touchIndex;
    }

    public void setTouchIndex(ChartConfig touchIndex) {
        this.touchIndex = touchIndex;
    }
}

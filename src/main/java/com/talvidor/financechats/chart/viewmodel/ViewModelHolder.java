/*
 * Wraps a ChartViewModelV3 so it can be passed where a BaseChartViewModel is expected; the wrapped
 * model stays null until setViewModel, and chartType goes to the base class.
 */
package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

public class ViewModelHolder extends BaseChartViewModel {
    private ChartViewModelV3 viewModel;

    public ChartViewModelV3 getViewModel() {
        return viewModel;
    }

    public void setViewModel(ChartViewModelV3 viewModel) {
        this.viewModel = viewModel;
    }

    public ViewModelHolder(int chartType) {
        super(chartType);
    }
}

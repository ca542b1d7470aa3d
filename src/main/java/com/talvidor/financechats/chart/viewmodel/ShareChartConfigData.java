package com.talvidor.financechats.chart.viewmodel;

/**
 * The full-screen chart's view model as it is handed to the share and post-point dialogs
 * (PostPointDialogFragment.ChartViewModelProvider). The chart presenter fills it from the chart on
 * show; without a presenter it stays a plain chart view model of the given bar period.
 */
public class ShareChartConfigData extends ChartViewModel {

    public ShareChartConfigData() {
        this(0);
    }

    public ShareChartConfigData(int chartType) {
        super(chartType);
    }
}

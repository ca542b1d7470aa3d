package com.talvidor.pad.ticker.detail.uschart.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.pad.ticker.detail.uschart.PadUsChartDetailBottomView;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter;

/**
 * The tablet chart bottom bar's presenter: the ticker it shows and the interval list, in the
 * order of the timesplite_array labels (second intervals first).
 */
public class PadUsChartBottomPresenter extends BasePresenter<PadUsChartDetailBottomView> {
    private TickerKey tickerKey;

    public void setTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    /**
     * The chart types of the interval list, one per timesplite_array label.
     */
    public static int[] getIntervalChartTypes() {
        return UsChartBottomPresenter.getAllChartTypes();
    }

    /**
     * The interval list index of a chart type, counted from the second intervals as the labels
     * are; the region shows the same list.
     */
    public int getIntervalIndex(int chartType, String regionCode) {
        return ChartIntervalUtil.indexOfValue(chartType);
    }
}

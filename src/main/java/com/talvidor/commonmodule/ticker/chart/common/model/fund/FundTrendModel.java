/*
 * Loads fund trend records for one ticker from the quote gateway, using the tickerId and a trend
 * type code derived from trendMode. When the result arrives it converts the records into a
 * BarSeries through FundTrendConverter. It then builds either a minute chart with BidAskAdapter or
 * a ChartState with a new FundChartBuilder, records a numeric load status and notifies the UI.
 * sessionType and ignoreShortData affect the next conversion.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.fund;

import android.util.Log;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundTrendInfo;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2;
import com.talvidor.commonmodule.ticker.minute.data.BidAskAdapter;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FundTrendModel extends SinglePageModel {

    private String tickerId;
    private TickerKey ticker;

    protected FundChartBuilder chartBuilder;
    private List<FundTrendInfo> trendData;
    private MinuteChartData2 minuteChart;
    private boolean minuteMode;

    private int chartType = 2;
    private int chartCount;
    private int trendMode;
    private int dataTypeCode;
    private int loadStatus;
    private ChartState<ChartViewModel> chart;
    private TimeZone timeZone;
    private int sessionType;
    private boolean ignoreShortData;

    public FundTrendModel(TickerKey ticker, int trendMode, int chartCount, TimeZone timeZone, int sessionType, boolean ignoreShortData) {
        // A null ticker returns early, leaving every field at its default value.
        if (ticker == null) {
            return;
        }
        this.ignoreShortData = ignoreShortData;
        tickerId = ticker.tickerId;
        this.trendMode = trendMode;
        // Passed to FundChartBuilder in its pageSize position.
        dataTypeCode = 501;
        this.ticker = ticker;
        this.chartCount = chartCount;
        this.timeZone = timeZone;
        this.sessionType = sessionType;
    }

    /**
     * The new values take effect on the next conversion; only the existing builder receives
     * sessionType as its page size, and buildChart replaces that builder.
     */
    public void updateDisplayOptions(int sessionType, boolean ignoreShortData) {
        this.sessionType = sessionType;
        this.ignoreShortData = ignoreShortData;
        if (chartBuilder != null) {
            chartBuilder.setPageSize(sessionType);
        }
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        handleLoadResult(status, msg, (List) data);
    }

    public MinuteChartData2 getMinuteChart() {
        return minuteChart;
    }

    public TickerKey getTicker() {
        return ticker;
    }

    public void setMinuteMode(boolean minuteMode) {
        this.minuteMode = minuteMode;
    }

    public ChartState<ChartViewModel> getChart() {
        return chart;
    }

    public int getTrendMode() {
        return trendMode;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public List<FundTrendInfo> getTrendData() {
        return trendData;
    }

    /**
     * Status codes set here: 1 or 0 in minute mode depending on whether a chart was built; 0 when
     * the built chart has origin points; 3 for a failed status, a null body, or a missing chart or
     * model; otherwise 2.
     */
    protected void handleLoadResult(int status, String msg, List<FundTrendInfo> data) {
        Log.i("EodTrendModel", "onDataLoadFinish: responseCode: " + status + "   message:" + msg + "  tickerId: " + tickerId);
        int loadStatus = 2;
        if (status == 1) {
            if (data != null && !data.isEmpty()) {
                // Stored before the mode branch. Because this is the same list object, the clear
                // below also empties trendData.
                trendData = data;
                if (minuteMode) {
                    BarSeries dataSource = convertTrendData(data);
                    BidAskAdapter converter = new BidAskAdapter();
                    MinuteChartData2 minuteChart = converter.buildChart(ticker, dataSource, true, true);
                    loadStatus = minuteChart == null ? 0 : 1;
                    this.minuteChart = minuteChart;
                } else {
                    // In chart mode, fewer than ten records with ignoreShortData set clears the
                    // list and keeps status 2, with no chart built.
                    if (ignoreShortData && data.size() < 10) {
                        data.clear();
                    } else {
                        ChartState<ChartViewModel> tempChart = buildChart(data);
                        if (tempChart != null && tempChart.getModel() != null) {
                            if ((tempChart.getModel().getOriginData() == null
                                    ? 0
                                    : tempChart.getModel().getOriginData().size()) != 0) {
                                loadStatus = 0;
                            }
                        } else {
                            loadStatus = 3;
                        }
                        // Replaced even when the build returned null.
                        this.chart = tempChart;
                    }
                }
            } else {
                loadStatus = data == null ? 3 : 2;
            }
        } else {
            loadStatus = 3;
        }
        this.loadStatus = loadStatus;
        sendMessageToUI(this.loadStatus, null, false);
    }

    /**
     * A new builder is made for every call, with trendMode passed as both period and subType. Any
     * exception is logged and null is returned.
     */
    public ChartState<ChartViewModel> buildChart(List<FundTrendInfo> mChartInfoList) {
        if (CollectionUtils.isEmpty(mChartInfoList)) {
            return null;
        }
        ChartState<ChartViewModel> mChart = null;
        try {
            chartBuilder = new FundChartBuilder(trendMode
                    , dataTypeCode, new ChartConfig()
                    , trendMode, false, null, false, false, null, false);
            BarSeries dataSource = convertTrendData(mChartInfoList);
            mChart = chartBuilder.buildChart(dataSource);
        } catch (Exception e) {
            Logger.error("chart_log:fund convertData-" + e.getMessage());
        }
        return mChart;
    }

    private BarSeries convertTrendData(List<FundTrendInfo> chartInfos) {
        // sessionType fills the converter's displayType position, where 1001 selects the indexed
        // mode, and ignoreShortData fills its annualized position.
        return new FundTrendConverter(ticker.tickerId, timeZone, chartType, trendMode, false, false, false, false, sessionType, ignoreShortData).convert(chartInfos);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        // The trend type code is taken from UsChartUtil for the current trendMode.
        params.put("trendType", UsChartUtil.getPeriodCode(trendMode));
        ((FastjsonQuoteGwInterface) mApiService).getFundTrend(params);
    }

}

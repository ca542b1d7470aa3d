/*
 * Turns a fund or ETF trend list of dated value strings into line-chart data, and requests that
 * list by ticker id and period code. convertData walks the list from its end so the last element
 * becomes x = 0. It keeps points whose value parses, and fills TrendChartData with entries, dates,
 * zero volumes and a baseline taken from that last element. buildTimeLabels then picks which dates
 * get axis markers, using the time zone and date strategy set in the constructor. The raw list is
 * kept in trendInfos and the result in chartData and maxVolume.
 */
package com.talvidor.ticker.chart.minichart.eod.model;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.comment.chart.mode.BaseChartModel;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundTrendInfo;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.dateformat.DateFormatStrategy;
import com.talvidor.financechats.dateformat.DateStrategyFactory;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.v3.data.TrendChartData;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * etf and fund trend model
 */
public class EodTrendModel extends BaseChartModel<FastjsonQuoteGwInterface, List<FundTrendInfo>, TrendChartData, Object> {
    /**
     * Copy of the largest bar volume from the latest convertData; every bar built here has volume
     * 0, so it ends up 0.
     */
    protected double maxVolume;
    //缓存数据
    protected List<FundTrendInfo> trendInfos;
    private TickerKey tickerParam;
    // groups the points into the label periods of the trend type
    private final DateFormatStrategy dateHelper;

    public EodTrendModel(TickerKey key, int trendType, int timerType, TimeZone timeZone) {
        super(key.tickerId, trendType);
        tickerParam = key;
        // timerType and timeZone go into the inherited timerStarted and loopTimer; loopTimer is
        // the zone buildTimeLabels compares dates in.
        timerStarted = timerType;
        loopTimer = timeZone;
        dateHelper = DateStrategyFactory.createStrategy(trendType);
    }

    @Override
    public TrendChartData convertData(List<FundTrendInfo> data) {
        trendInfos = data;
        if (CollectionUtils.isEmpty(data)) return null;
        TrendChartData trendData = new TrendChartData(this.pointGroupCache);
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Date> xvalue = new ArrayList<>();

        ArrayList<Boolean> upList = new ArrayList<>();
        ArrayList<ChartMarker> timeLabels;
        ArrayList<ChartExport.ChartExportHelper> helpers = new ArrayList<>();
        int len = data.size();
        float initY = 0.0f;
        // The chart baseline is the last list element's value, which is also the point drawn at x
        // = 0.
        Double latestClose = NumberUtils.parseDouble(data.get(len - 1).getValue());
        double vmax = initY;

        for (int i = 0; i < len; i++) {
            // Index runs backwards: with 3 items, i = 0, 1, 2 reads data[2], data[1], data[0].
            FundTrendInfo ele = len - 1 - i >= 0 ? data.get(len - 1 - i) : null;
            if (ele == null) continue;
            float netWorth = NumberUtils.parseFloat(ele.getValue(), -1.0f);
            // Unparseable values come back as the -1 default and are skipped, but i still
            // advances, so each skipped row leaves a gap in the x positions.
            if (netWorth == -1.0f) continue;
            // FundTrendInfo supplies no volume here, so every bar is zero and vmax stays 0.
            float volume = 0.0f;
            barEntries.add(new BarEntry(i, volume));
            vmax = Math.max(volume, vmax);
            Date date = DateUtils2.getInstance().parseWithPattern(ele.getDate(), "yyyy-MM-dd");
            xvalue.add(date);
            ChartExport export = new ChartExport();
            export.setPrice(netWorth);
            export.setVolume(volume);
            export.setDate(date);
            export.setEvents(new ArrayList());
            entries.add(new Entry(i, netWorth, export));
            // The value string fills the close, high and low slots, and the volume slot gets an
            // empty string.
            helpers.add(ChartExport.ChartExportHelper.create(ele.getValue(), "", ele.getValue(), ele.getValue()));
        }
        // 生成x轴数据
        timeLabels = buildTimeLabels(xvalue);
        trendData.setBarEntries(barEntries);
        trendData.setLineEntries(entries);
        trendData.setDates(xvalue);
        trendData.setPreClose(latestClose);
        // Precision is fixed at 4 decimals, and upList is passed on empty for this source.
        trendData.setPrecision(4);
        trendData.setTimeLabels(timeLabels);
        trendData.setUpList(upList);
        trendData.setMaxVolume(vmax);
        trendData.setExportHelpers(helpers);
        trendData.setMaxVolumeLabel(NumberFormatUtils.formatNumber(Double.valueOf(vmax)));
        chartData = trendData;

        maxVolume = vmax;
        return chartData;
    }

    /**
     * 生成显示在X上面的时间
     */
    private ArrayList<ChartMarker> buildTimeLabels(ArrayList<Date> xValue) {
        final ArrayList<ChartMarker> timeLables = new ArrayList<>();
        // A pointGroupCache of 205 or more starts in a mode that waits for the first date outside
        // one day of the first point before switching to period grouping.
        boolean isFiveType = pointGroupCache >= 205;
        long lastDate = 0;
        long curDate = 0;
        for (int i = 0; i < xValue.size(); i++) {
            Date ele = xValue.get(i);
            curDate = ele.getTime();
            // The first date only seeds lastDate; index 0 gets a marker only from the fallback
            // below.
            if (lastDate != 0) {
                if (isFiveType) {
                    if (!DateUtils2.getInstance().isWithinDays(lastDate, curDate, loopTimer, 1)) {
                        ChartMarker sc = new ChartMarker(i, ele);
                        timeLables.add(sc);
                        // While waiting, lastDate stays at the first date because the continue
                        // skips the update below.
                        lastDate = curDate;
                        isFiveType = false;
                    }
                    continue;
                } else {
                    // Dates in the same period as the last labeled date are skipped without moving
                    // lastDate, so each new period gets one marker at its first point.
                    if (dateHelper.includes(lastDate, curDate, loopTimer)) {
                        continue;
                    }
                    ChartMarker sc = new ChartMarker(i, ele);
                    timeLables.add(sc);
                }
            }
            lastDate = curDate;
        }
        // x轴标签少于两个时补上第一个点
        if (timeLables.size() < 2 && xValue.size() > 0) {
            // Marker indexes are positions in xValue. Example: a lone marker at 7 becomes [0, 7],
            // and no markers becomes [0].
            timeLables.add(0, new ChartMarker(0, xValue.get(0)));
        }
        return timeLables;
    }

    @Override
    protected void requestData(boolean z) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("tickerId", this.cacheKey);
        // The ticker id and the period code derived from pointGroupCache are sent as request
        // parameters; the result of getFundTrend is not read here.
        parmas.put("trendType", UsChartUtil.getPeriodCode(pointGroupCache));
        mApiService.getFundTrend(parmas);
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}

/*
 * Turns a fund history trend response into line-chart data with volume bars, up/down flags and
 * per-point event items, and requests that response by ticker id and period label. convertData
 * converts the response into candles and copies its region and time zone into timerStarted and
 * loopTimer. It then walks the candles from the end, so the last one becomes x = 0.
 * buildTimeLabels groups dates in that loopTimer zone, so it relies on convertData setting it
 * first. collectEvents supplies the split, bonus and earnings items attached to each point's
 * export.
 */
package com.talvidor.ticker.chart.minichart.eod.model;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.comment.chart.mode.BaseChartModel;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundHistoryTrendResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerCandleBase;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerCandleListBase;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.dateformat.DateFormatStrategy;
import com.talvidor.financechats.dateformat.DateStrategyFactory;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.v3.data.TrendChartData;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * etf and fund trend model
 */
public class EodTrendOldModel extends BaseChartModel<FastjsonQuoteGwInterface, FundHistoryTrendResponse, TrendChartData, Object> {
    protected double maxVolume;
    //缓存数据
    protected TickerCandleListBase candleData;

    private TickerKey tickerParam;
    // groups the points into the label periods of the trend type
    private final DateFormatStrategy dateHelper;

    /**
     * timerStarted and loopTimer are not set here; convertData fills them from each response
     * before it calls buildTimeLabels.
     */
    public EodTrendOldModel(TickerKey key, int trendType) {
        super(key.tickerId, trendType);
        tickerParam = key;
        dateHelper = DateStrategyFactory.createStrategy(trendType);
    }

    @Override
    public TrendChartData convertData(FundHistoryTrendResponse td) {
        candleData = td.covertToTickerCandleListBase();
        // A response without a time zone is dropped, since label grouping needs one.
        if (candleData == null || candleData.timeZone == null) return null;
        // A missing regionId becomes 0.
        timerStarted = candleData.regionId == null ? 0 : candleData.regionId;
        loopTimer = TimeZone.getTimeZone(candleData.timeZone);

        TrendChartData trendData = new TrendChartData(this.pointGroupCache);
        List<TickerCandleBase> datas = candleData.tickerKDatas;
        // Returning null here still leaves timerStarted and loopTimer updated from this response.
        if (CollectionUtils.isEmpty(datas)) return null;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Date> xvalue = new ArrayList<>();

        ArrayList<Boolean> upList = new ArrayList<>();
        ArrayList<ChartMarker> timeLabels;
        ArrayList<ChartExport.ChartExportHelper> helpers = new ArrayList<>();
        double vmax = 0.0;//最大量
        Double latestClose = 0.0;
        int startPrice = 0;
        int len = datas.size();
        for (int i = 0; i < len; i++) {
            // Index runs backwards, so i = 0 reads the last candle; each skipped candle leaves a
            // gap in x.
            TickerCandleBase ele = len - 1 - i >= 0 ? datas.get(len - 1 - i) : null;
            // Candles without close data or a trade time are skipped entirely, including their
            // bar.
            if (ele == null || ele.noneKData == null || ele.tradeTime == null)
                continue;
            float value = NumberUtils.parseFloat(ele.noneKData.close, -1.0f);
            if (value == -1.0f) continue;
            // Volume comes from the candle, so vmax tracks the tallest bar among kept points.
            float volume = NumberUtils.toFloat(ele.volume);
            barEntries.add(new BarEntry(i, volume));
            vmax = Math.max(volume, vmax);
            xvalue.add(ele.tradeTime);
            // A missing or unparseable preClose falls back to the close itself, so that point
            // counts as up. Example: close 10.5 with preClose 10.2 gives true.
            float preclose = NumberUtils.parseFloat(ele.noneKData.preClose, value);
            // upList holds one flag per kept point, in the same order as entries, not indexed by
            // x.
            upList.add(value >= preclose);
            // Only the first row kept, starting from x = 0 (the last in the list), sets the
            // baseline and the precision.
            if (entries.isEmpty()) {
                latestClose = (double) preclose;
                startPrice = NumberUtils.getPrecision(ele.noneKData.close);
            }
            ChartExport export = new ChartExport();
            export.setPrice(value);
            export.setVolume(volume);
            export.setDate(ele.tradeTime);
            // Receives null when the candle carries no split, bonus or earnings.
            export.setEvents(collectEvents(ele));
            entries.add(new Entry(i, value, export));
            // The raw close, volume, high and low strings are kept alongside the parsed entry.
            helpers.add(ChartExport.ChartExportHelper.create(ele.noneKData.close, ele.volume,
                    ele.noneKData.high, ele.noneKData.low));
        }
        // 生成x轴数据
        timeLabels = buildTimeLabels(xvalue);
        trendData.setBarEntries(barEntries);
        trendData.setLineEntries(entries);
        trendData.setDates(xvalue);
        trendData.setPreClose(latestClose);
        // startPrice holds a decimal count taken from the first kept close string, not a price.
        trendData.setPrecision(startPrice);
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
        // A pointGroupCache of 205 or more first waits for a date outside one day of the first
        // point, then switches to period grouping.
        boolean isFiveType = pointGroupCache >= 205;
        long lastDate = 0;
        long curDate = 0;
        for (int i = 0; i < xValue.size(); i++) {
            Date ele = xValue.get(i);
            curDate = ele.getTime();
            // The first date only seeds lastDate; while in the waiting mode lastDate stays there
            // because the continue skips the update below.
            if (lastDate != 0) {
                if (isFiveType) {
                    if (!DateUtils2.getInstance().isWithinDays(lastDate, curDate, loopTimer, 1)) {
                        ChartMarker sc = new ChartMarker(i, ele);
                        timeLables.add(sc);
                        lastDate = curDate;
                        isFiveType = false;
                    }
                    continue;
                } else {
                    // Same-period dates are skipped without moving lastDate, so each new period is
                    // marked at its first point.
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
            // Example: a lone marker at index 7 becomes [0, 7], and no markers becomes [0];
            // indexes are positions in xValue.
            timeLables.add(0, new ChartMarker(0, xValue.get(0)));
        }
        return timeLables;
    }


    /**
     * Gathers the candle's split, bonus and earnings into one list in that order. It returns null
     * when none is present, since items is only assigned inside the branches. updateSecondFlag is
     * called on the split object before it is added.
     */
    public List<ChartExport.ChartItem> collectEvents(TickerCandleBase candle) {
        TickerCandleBase.FinanceReport earning = candle.earnings;
        TickerCandleBase.DealBonus bonus = candle.bonus;
        TickerCandleBase.SplitStock split = candle.split;
        List<ChartExport.ChartItem> items = null;
        if (split != null) {
            items = ListUtils.ensureList(items);
            split.updateSecondFlag();
            items.add(split);
        }
        if (bonus != null) {
            items = ListUtils.ensureList(items);
            items.add(bonus);
        }
        if (earning != null) {
            items = ListUtils.ensureList(items);
            items.add(earning);
        }
        return items;
    }

    @Override
    protected void requestData(boolean z) {
        // No request is made for an empty cacheKey or one that does not parse to a positive
        // number.
        if (TextUtils.isEmpty(cacheKey) || ChartValueParser.parseLong(cacheKey) <= 0)
            return;
        Map<String, String> parmas = new MediaTypes.ParamHashMap<>();
        // The period goes as a label from PeriodTypeUtils, and the ticker id is passed as a
        // separate argument rather than in the map.
        parmas.put("trendType", PeriodTypeUtils.getPeriodLabel(pointGroupCache));
        mApiService.getTickerTrends(this.cacheKey, parmas);
    }

}
